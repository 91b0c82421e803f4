package com.ixraro.mgp.sdk.platform.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 分享插件工具：隐私协议选择的保存，客户端是否安装
 */
public class SharePluginUtils {
    private static final String SP_NAME = "mgp_sdk_share_plugin";
    private static final String KEY_PRIVACY = "privacy_agree";
    private static final String SINA_PACKAGE = "com.sina.weibo";

    //用户是否已同意隐私协议
    public static boolean getPrivacy(Activity activity) {
        return activity.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getBoolean(KEY_PRIVACY, false);
    }

    //保存用户的选择并关闭隐私协议弹窗
    public static void savePrivacy(Activity activity, PrivacyDialog dialog, boolean agree) {
        activity.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_PRIVACY, agree).apply();
        dialog.dismiss();
    }

    //任一包名的客户端已安装即可
    public static boolean isValidClient(String[] packageNames, Application application) {
        for (String packageName : packageNames) {
            if (isValidClient(packageName, application)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isValidClient(String packageName, Application application) {
        try {
            application.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isValidClientSina(Activity activity) {
        return isValidClient(SINA_PACKAGE, activity.getApplication());
    }
}
