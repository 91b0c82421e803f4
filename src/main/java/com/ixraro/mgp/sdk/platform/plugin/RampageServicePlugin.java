/*
 * Opens a customer-service screen from RampageSDK for the running game. onAppCreate initialises
 * the SDK with the Application before any request can reach it. currencyReqMet first asks for
 * audio permission and, once it is granted, starts the SDK with the player's role details when
 * getGameInfo returns a value, or anonymously when it returns null.
 */
package com.ixraro.mgp.sdk.platform.plugin;

import android.app.Application;

import com.ixraro.mgp.sdk.platform.api.PermissionsInterface;
import com.ixraro.mgp.sdk.platform.plugin.utils.ServicePermission;
import com.ixraro.mgp.sdk.platform.utils.PlatformLog;
import com.zenlanor.rampage_android_sdk.RampageSDK;
import com.zenlanor.rampage_android_sdk.config.RampageUserInfo;

import java.util.HashMap;

public class RampageServicePlugin extends AbstractCurrencyPlugin{
    /**
     * Runs the base setup first, then hands the Application to RampageSDK.init so the later start
     * calls find the SDK ready.
     */
    @Override
    protected void onAppCreate() {
        super.onAppCreate();
        RampageSDK.init(getApplication());
    }

    /**
     * Left empty; all setup for this plugin happens in onAppCreate.
     */
    @Override
    public void initCurrencyRes(Application application) {

    }

    /**
     * Name and param are ignored, so every call opens the same service screen. Only
     * onSuccessResult is overridden, so nothing in this class runs for any other permission
     * outcome.
     */
    @Override
    public void currencyReqMet(String Name, String... param) {
        ServicePermission.audioPermissionsRequest(getActivity(), new PermissionsInterface() {
            @Override
            public void onSuccessResult() {
                // The Activity is checked again inside the callback because the permission result
                // arrives later and the Activity may be gone by then.
                if (getActivity() != null) {
                    if(getGameInfo()!=null){
                        // The extend map holds only strings, so the numeric vipLevel and serverId
                        // are converted by string concatenation. vipLevel is also passed to the
                        // builder as its own field.
                        HashMap<String, String> extend = new HashMap<>();
                        extend.put("roleID",getGameInfo().getRoleId());
                        extend.put("vipLevel",getGameInfo().getVipLevel()+"");
                        extend.put("serverID",getGameInfo().getServerId()+"");
                        extend.put("roleName", getGameInfo().getRoleName());
                        RampageUserInfo userInfo = new RampageUserInfo.Builder()
                                .setAccount(getGameInfo().getChannelOid())
                                .setVipLevel(getGameInfo().getVipLevel())
                                .setExtendInfo(extend)
                                .build();
                        RampageSDK.start(getActivity(),userInfo);
                        PlatformLog.dd("客服用户方式使用");
                    }else {
                        RampageSDK.start(getActivity());
                        PlatformLog.dd("客服匿名方式使用");
                    }
                } else {
                    PlatformLog.dd("打开客服失败，activity对象为null");
                }
            }
        });
    }
}
