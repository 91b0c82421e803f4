/*
 * Acts as the account module's process-wide entry point: a lazily created singleton that the game
 * initializes once with a Bundle of keys and flags, then drives through login, logout, account
 * switching, the user center and the floating window. init builds a CYConfig from the Bundle,
 * hands it to the resource, network, log, storage and account-screen helpers, then asks
 * FloatWindowManager for the online configuration. That callback sets which login types are hidden
 * and reports the final result to the game. The Activity and listener saved by init serve every
 * later call, and most public actions only log while initSuccess is false, so init must come
 * first.
 */
package com.ixraro.mgp.sdk.mbi.account;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixraro.mgp.sdk.mbi.account.bean.FloatWindow;
import com.ixraro.mgp.sdk.mbi.account.config.CYConfig;
import com.ixraro.mgp.sdk.mbi.account.floatwindow.FloatWindowManager;
import com.ixraro.mgp.sdk.mbi.account.floatwindow.interfaces.FloatWindowHandleAble;
import com.ixraro.mgp.sdk.mbi.account.floatwindow.interfaces.FloatWindowListener;
import com.ixraro.mgp.sdk.mbi.account.interfaces.CYSDKHandleAble;
import com.ixraro.mgp.sdk.mbi.account.interfaces.OnSdkResultListener;
import com.ixraro.mgp.sdk.mbi.account.network.CyNetwork;
import com.ixraro.mgp.sdk.mbi.account.storage.CYMGAccBean;
import com.ixraro.mgp.sdk.mbi.account.storage.CYStorageMaster;
import com.ixraro.mgp.sdk.mbi.account.ui.AccountActivity;
import com.ixraro.mgp.sdk.mbi.account.ui.MyVoucherActivity;
import com.ixraro.mgp.sdk.mbi.account.utils.AccountLog;
import com.ixraro.mgp.sdk.mbi.account.utils.CyConfigUtils;
import com.ixraro.mgp.sdk.mbi.account.utils.FloatPermissions;
import com.ixraro.mgp.sdk.mbi.account.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.mbi.account.utils.SharedPreferencesUtils;
import com.ixraro.mgp.sdk.platform.PlatformGame;
import com.drarano.allnetlogin.sdk.AuthManager;
import com.drarano.allnetlogin.sdk.DraranoCallback;

import java.util.List;

/**
 * SDK实现类: 封装统一接口.
 *
 */
public class CYAccountSDK implements CYSDKHandleAble, FloatWindowHandleAble {
    /**
     * Token passed to the voucher screen; set by showFloatWindow when showing is requested and, if
     * still empty, filled from the first stored account in onFloatOpenMyVoucher.
     */
    private String mToken;
    /**
     * Gate checked by login, logout, switchUser, userCenter and showFloatWindow; set once init's
     * setup steps return without throwing, cleared by an exception or by the float-window error
     * callback.
     */
    private boolean initSuccess = false;
    /**
     * Built only on the first init that passes validation; later init calls reuse it, so changed
     * Bundle values for these fields are ignored after the first time.
     */
    private CYConfig cyConfig;
    /**
     * Context for every startActivity call below; replaced by each init that passes validation.
     */
    private Activity activity;
    private OnSdkResultListener onSdkResultListener; //游戏回调接口

    /**
     * While SingleHolder is first initializing, INSTANCE is still null, so this first construction
     * passes; any later construction, such as through reflection, finds the instance and throws.
     */
    private CYAccountSDK() {
        if (getInstance() != null) {
            throw new RuntimeException("禁止使用反射来创建对象!");
        }
    }

    @Override
    public void init(final Activity aActivity, Bundle bundle, OnSdkResultListener aInitSdkLisenter) {
        // All four string keys must be non-empty and aActivity non-null, otherwise the listener
        // gets a failure and nothing is stored; the Bundle itself is read directly, so it must not
        // be null.
        if (aActivity != null && !TextUtils.isEmpty(bundle.getString("appkey"))
                && !TextUtils.isEmpty(bundle.getString("appsecret"))
                && !TextUtils.isEmpty(bundle.getString("cmbiId"))
                && !TextUtils.isEmpty(bundle.getString("channelid"))) {
        } else {
            aInitSdkLisenter.onInitResult(false, "param is null,init failed");
            return;
        }
        try {
            activity = aActivity;
            onSdkResultListener = aInitSdkLisenter;
            if (null == cyConfig) {
                // Absent boolean keys read as false and an absent debugmode as 0, following
                // Bundle's defaults.
                cyConfig = new CYConfig(
                        aActivity, bundle.getString("appkey"),
                        bundle.getString("appsecret"),
                        bundle.getString("cmbiId"),
                        bundle.getString("channelid"),
                        bundle.getBoolean("landscape"),
                        bundle.getInt("debugmode"),
                        bundle.getBoolean("showlog"),
                        bundle.getBoolean("onlyPhone"),
                        bundle.getBoolean("mphoneAuth"),
                        bundle.getBoolean("isAccTypeShow")
                );
            }
            ResourcesUtil.init(aActivity);
            AccountActivity.init(cyConfig, aInitSdkLisenter);
            CyNetwork.getInstance().init(aActivity, cyConfig);
            AccountLog.setDebugLog(bundle.getBoolean("showlog"));
            CYStorageMaster.getInstance().initDB(aActivity, cyConfig.isAccTypeShow());
            // Applied here with the flags as first built, and applied again in onSuccess after the
            // online configuration has changed them.
            CYStorageMaster.getInstance().accountShowParam(cyConfig);
            // The game learns the init result from this listener: onSuccess ends with
            // onInitResult(true) and onError reports false.
            FloatWindowManager.getInstance().init(aActivity, this, new FloatWindowListener() {
                @Override
                public void onSuccess(FloatWindow aFloat) {
                    //设置登陆方式
                    cyConfig.setHiddenTYAccount(!aFloat.isTouristslogin());
                    cyConfig.setHiddenEYAccount(!aFloat.isCyoulogin());
                    cyConfig.setHiddenCYAccount(!aFloat.isChangyoulogin());
                    cyConfig.setHiddenDJAccount(!aFloat.isDjlogin());
                    cyConfig.setHiddenQQAccount(!aFloat.isQqlogin());
                    cyConfig.setHiddenWXAccount(!aFloat.isWechatlogin());
                    cyConfig.setHiddenJINGANGAccount(!aFloat.isJinganglogin());
                    CYStorageMaster.getInstance().accountShowParam(cyConfig);
                    // The updated config is persisted, and two more online switches are stored in
                    // shared preferences under "TDPayValue" and "userAgreement".
                    CyConfigUtils.saveInitParam(aActivity, cyConfig);
                    SharedPreferencesUtils.putAndApply(aActivity, "TDPayValue", aFloat.isTdpayvalue());
                    SharedPreferencesUtils.putAndApply(aActivity, "userAgreement", aFloat.isUseragreement());
                    //设置一键登录方式
                    //当且仅当接口配置文件中mwunionlogin为true才进行SDK初始化
                    if (aFloat.isMwunionlogin()) {
                        String mwAppId = bundle.getString("mwAppId");
                        String mwAppKey = bundle.getString("mwAppKey");
                        // An absent or empty mwAppId becomes "0" so Integer.parseInt yields 0
                        // instead of failing on empty text; a non-numeric value would still throw.
                        if (TextUtils.isEmpty(mwAppId)) {
                            mwAppId = "0";
                        }
                        AuthManager.init(aActivity, Integer.parseInt(mwAppId), mwAppKey);
                        cyConfig.setMwAppId(mwAppId);
                        //判断当前是否支持该能力
                        boolean available = AuthManager.isAvailable(aActivity);
                        // If the capability is unavailable, the "mwunionlogin" preference is not
                        // written at all; otherwise the callback writes the resultCode it
                        // receives.
                        if (available) {
                            //显示或关闭调试日志
                            AuthManager.setLogEnabled(aActivity, cyConfig.isShowLog());
                            //调用获取码号接口
                            AuthManager.getLoginAccessCode(aActivity, new DraranoCallback() {
                                //实现异步返回接口
                                @Override
                                public void onResult(boolean resultCode, String resultJsonStr) {
                                    AccountLog.dd(resultCode + resultJsonStr);
                                    SharedPreferencesUtils.putAndApply(aActivity, "mwunionlogin", resultCode);
                                }
                            });
                        }
                    } else {
                        // With the online switch off, the preference is forced to false so later
                        // reads do not see a value from an earlier run.
                        SharedPreferencesUtils.putAndApply(aActivity, "mwunionlogin", false);
                    }
                    // Reported right after the access-code request is issued, without waiting for
                    // that request's callback.
                    aInitSdkLisenter.onInitResult(true, "init success");
                }

                @Override
                public void onError() {
                    initSuccess = false;
                    aInitSdkLisenter.onInitResult(false, "init failed");
                }
            });
            // Set as soon as FloatWindowManager.init returns without throwing; it does not depend
            // on onSuccess having run.
            initSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
            initSuccess = false;
            aInitSdkLisenter.onInitResult(false, "init failed");
        }
    }

    @Override
    public void login() {
        if (initSuccess) {
            // The "command" extra tells AccountActivity which flow to run: "AUTO_LOGIN" here,
            // "SWITCH_ACCOUNT" for switchUser, and web-view commands for the user center and BBS.
            Intent intent = new Intent(activity, AccountActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("command", "AUTO_LOGIN"); //判断是否自动登录
            activity.startActivity(intent);
            activity.overridePendingTransition(0, 0);//隐藏转场动画
        } else {
            //初始化失败
            AccountLog.dd("SDK初始化失败，无法login");
        }
    }

    @Override
    public Bundle getUserInfo(String uid) {
        // First matching logged-in entry wins; for example, with a stored entry of UID "42" in
        // STATE_LOGIN_SUCCESS, a call with "42" returns "token" and "account", while "7" or an
        // empty list returns an empty Bundle.
        Bundle bundle = new Bundle();
        List<CYMGAccBean> list = CYStorageMaster.getInstance().getAccList();
        if (list == null || list.size() <= 0) {
            return bundle;
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getmState() == CYStorageMaster.STATE_LOGIN_SUCCESS && list.get(i).getmUID().equals(uid)) {
                bundle.putString("token", list.get(i).getmToken());
                bundle.putString("account", list.get(i).getmAcc());
                return bundle;
            }
        }
        return bundle;
    }

    @Override
    public void logout() {
        if (!initSuccess) {
            AccountLog.dd("SDK初始化失败，无法logout");
            return;
        }
        // Only the first stored account is logged out; the float window is still hidden and
        // onLogout still fires when the list is empty.
        List<CYMGAccBean> list = CYStorageMaster.getInstance().getAccList();
        if (list != null && !list.isEmpty()) {
            CYStorageMaster.getInstance().logout(list.get(0));
        }
        FloatWindowManager.getInstance().hide();
        // Non-null here because initSuccess can only be true after init has stored the listener.
        onSdkResultListener.onLogout();
    }

    @Override
    public void switchUser() {
        if (!initSuccess) {
            AccountLog.dd("SDK初始化失败，无法switchUser");
            return;
        }
        Intent intent = new Intent(activity, AccountActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("command", "SWITCH_ACCOUNT");
        activity.startActivity(intent);
    }

    @Override
    public void onTokenFailure() {
        // Not gated by initSuccess; marks the first stored account's token as failed and does
        // nothing on a null or empty list.
        List<CYMGAccBean> list = CYStorageMaster.getInstance().getAccList();
        if (list != null && !list.isEmpty()) {
            CYStorageMaster.getInstance().tokenFailure(list.get(0));
        }
    }

    @Override
    public void userCenter() {
        if (!initSuccess) {
            AccountLog.dd("SDK初始化失败，无法userCenter");
            return;
        }
        Intent intent = new Intent(activity, AccountActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//在新的栈中创建该活动
        intent.putExtra("command", "WEBVIEW_USER_CENTER");
        activity.startActivity(intent);
    }

    @Override
    public void showFloatWindow(boolean state, boolean permisson, String token) {
        if (!initSuccess) {
            AccountLog.dd("SDK初始化失败，无法showFloatWindow");
            return;
        }
        // state false hides regardless of the other arguments; state true keeps the token and
        // shows the window only when permisson is true, otherwise it starts the permission request
        // and shows nothing.
        if (state) {
            mToken = token;
            if (permisson) {
                FloatWindowManager.getInstance().show();
            } else {
                FloatPermissions.FloatWindowPermissionsRequest(activity);
            }
        } else {
            FloatWindowManager.getInstance().hide();
        }
    }

    @Override
    public void onResume() {
        // Lifecycle calls are forwarded to the float window without checking initSuccess.
        FloatWindowManager.getInstance().onResume();
    }

    @Override
    public void onPause() {
        FloatWindowManager.getInstance().onPause();
    }

    @Override
    public void onDestroy() {
        FloatWindowManager.getInstance().onDestroy();
    }

    @Override
    public void onFloatOpenUserCenter() {
        // Float-window callbacks open screens without checking initSuccess and depend on activity
        // having been set by init.
        Intent intent = new Intent(activity, AccountActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("command", "WEBVIEW_USER_CENTER");
        activity.startActivity(intent);
    }

    @Override
    public void onFloatOpenBBS() {
        Intent intent = new Intent(activity, AccountActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("command", "WEBVIEW_BBS");
        activity.startActivity(intent);
    }

    @Override
    public void onFloatOpenMyVoucher() {
        // When no token is held, the first stored account's token is used; with no stored accounts
        // the extra carries the empty or null value, and unlike the other screens no NEW_TASK flag
        // is added.
        if (TextUtils.isEmpty(mToken)) {
            List<CYMGAccBean> list = CYStorageMaster.getInstance().getAccList();
            if (list != null && !list.isEmpty()) {
                mToken = list.get(0).getmToken();
            }
        }
        Intent intent = new Intent(activity, MyVoucherActivity.class);
        intent.putExtra("token", mToken);
        activity.startActivity(intent);
    }

    @Override
    public void onFloatOpenServiceCenter() {
        // The service center is delegated to the named platform plugin with empty arguments;
        // without it the failure is logged and a toast is shown only if an Activity is held.
        if (PlatformGame.game().pluginAvailable("RampageServicePlugin")) {
            PlatformGame.game().currencyReqMet("RampageServicePlugin", "", "");
        } else {
            AccountLog.e("不包含草莓云客服插件,无法启动客服功能");
            if (activity != null) {
                Toast.makeText(activity, "缺少插件,无法使用客服功能", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The holder class is loaded on the first call, so the instance is created lazily and its
     * creation is serialized by JVM class initialization.
     */
    public static CYSDKHandleAble getInstance() {
        return CYAccountSDK.SingleHolder.INSTANCE;
    }

    /**
     * Interface hooks that need no work in this class.
     */
    @Override
    public void onAppCreate(Application aApplication) {

    }

    @Override
    public void onStart(Activity aStartActivity) {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void serviceCenter(Activity aServiceActivity) {

    }

    private static class SingleHolder {
        private static CYAccountSDK INSTANCE = new CYAccountSDK();
    }

}
