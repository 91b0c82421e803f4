/*
 * Initializes Bugly crash reporting when the app is created and tags later reports with the game
 * user ID after token verification. Each crash is also forwarded to the CMBI plugin obtained from
 * PluginDispatcher. Initialization is skipped for channel 3061 and when the Bugly class cannot be
 * loaded and instantiated. The app ID comes from the config JSON key buglyId, with a fixed
 * fallback.
 */
package com.ixraro.mgp.sdk.platform.plugin;

import android.app.Application;
import android.text.TextUtils;

import com.ixraro.mgp.sdk.platform.api.code.Mode;
import com.ixraro.mgp.sdk.platform.core.PluginDispatcher;
import com.ixraro.mgp.sdk.platform.utils.PlatformLog;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * bugly 插件
 **/
public class BuglyPlugin extends AbstractCurrencyPlugin{

    @Override
    protected void onAppCreate() {
        super.onAppCreate();
        String channelLabel = getConfig().getParam().getChannelId();
        // The channel ID is compared as an exact string, so only the value 3061 disables Bugly.
        boolean isOtherChannel = channelLabel.equals("3061");
        if(!isOtherChannel){
            // 渠道 3061 不初始化bugly
            if(hasBugly()){
                String buglyId = null;
                try {
                    // A missing key throws JSONException, which is swallowed and leaves buglyId
                    // null, so the default below applies.
                    JSONObject json = getConfig().getParam().getJson();
                    buglyId = json.getString("buglyId");
                } catch (JSONException e) {
                }
                if(TextUtils.isEmpty(buglyId)){
                    // 未配置时使用默认 id
                    buglyId = "BUGLY_APP_ID";
                }
                //获取策略实例
                CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(getApplication());
                // Runs inside Bugly's crash handling; it logs the crash type and message, then
                // reports type and error type to CMBI.
                strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
                    @Override
                    public Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
                        PlatformLog.e("Bugly->崩溃信息：crashType:"+crashType+",errorType:"+errorType+"," +
                                "errorMessage:"+errorMessage);
                        CmbiPlugin cmbi = PluginDispatcher.getSingleton(getApplication()).getCmbiPlugin();
                        if(cmbi != null){
                            cmbi.crashError(""+crashType,errorType);
                        }else{
                            PlatformLog.e("Bugly->CMBI 插件对象为null 无法上传crashError.log");
                        }
                        // An empty map means no extra key-value pairs are attached to the crash
                        // report.
                        return new LinkedHashMap<String, String>();
                    }

                    @Override
                    public byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage, String errorStack) {
                        // Attaches a fixed UTF-8 marker as extra crash data; null is returned only
                        // if encoding throws.
                        try {
                            return "Bugly->Extra data.".getBytes("UTF-8");
                        } catch (Exception e) {
                            return null;
                        }
                    }
                });
                //设置渠道id
                strategy.setAppChannel(channelLabel);
                //初始化bugly
                CrashReport.initCrashReport(getApplication(), buglyId, getConfig().getMode()== Mode.DEBUG,strategy);
                // Debug logging inside Bugly is enabled only when the config mode is DEBUG.
                PlatformLog.d("Bugly ->init finish,buglyId:"+buglyId);
            }
        }
    }

    @Override
    public void initCurrencyRes(Application app) {

    }

    @Override
    public void tokenVerify(boolean isSuccess) {
        super.tokenVerify(isSuccess);
        // The user ID is set only after a successful verification and only when the game UID is
        // non-empty; otherwise the previous Bugly user ID stays.
        if(isSuccess) {
            if (!TextUtils.isEmpty(getGameInfo().getGameUid())) {
                PlatformLog.d("Bugly->gameStarted()->用户ID设置:"+getGameInfo().getGameUid());
                CrashReport.setUserId(getGameInfo().getGameUid());
            } else {
                PlatformLog.d("Bugly->gameStarted()->用户ID为空,设置失败.");
            }

        }
    }

    /**
     * 判断 bugly SDK 是否存在
     */
    private static boolean hasBugly(){
        // Any exception counts as absent, so a class that loads but cannot be instantiated with
        // newInstance also returns false.
        try {
            Class<?> clazz = Class.forName("com.tencent.bugly.crashreport.CrashReport");
            clazz.newInstance();
            PlatformLog.d("存在bugly");
            return true;
        }catch (Exception e){
            PlatformLog.d("不存在bugly");
            return false;
        }
    }

    @Override
    public void currencyReqMet(String method, String... param) {

    }
}
