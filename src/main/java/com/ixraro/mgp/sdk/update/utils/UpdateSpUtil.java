/*
 * Static getters and setters over one private SharedPreferences file. Each pairs a key with a
 * default: empty strings for the version and URL, false for both flags. Every setter uses apply,
 * so the write reaches disk asynchronously but reads in the same process see it at once. Nothing
 * links the four values, so callers must keep the version, URL and completion flag consistent
 * themselves.
 */
package com.ixraro.mgp.sdk.update.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 更新信息本地存储：上次的版本号和下载地址，下载是否完成，是否取消过更新
 */
public class UpdateSpUtil {
    private static final String SP_NAME = "cymg_update_sp";
    private static final String APP_VERSION = "app_version";
    private static final String APP_DOWNLOAD_URL = "app_download_url";
    private static final String IS_DOWNLOAD_COMPLETED = "is_download_completed";
    private static final String IS_UPDATE_CANCELED = "is_update_canceled";

    /**
     * Looked up on every call. The framework caches the instance, so repeated calls are cheap.
     */
    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static String getAppVersion(Context context) {
        return getSp(context).getString(APP_VERSION, "");
    }

    public static void setAppVersion(Context context, String version) {
        getSp(context).edit().putString(APP_VERSION, version).apply();
    }

    public static String getAppDownLoadUrl(Context context) {
        return getSp(context).getString(APP_DOWNLOAD_URL, "");
    }

    public static void setAppDownLoadUrl(Context context, String url) {
        getSp(context).edit().putString(APP_DOWNLOAD_URL, url).apply();
    }

    public static boolean isDownloadCompleted(Context context) {
        return getSp(context).getBoolean(IS_DOWNLOAD_COMPLETED, false);
    }

    public static void setIsDownloadCompleted(Context context, boolean completed) {
        getSp(context).edit().putBoolean(IS_DOWNLOAD_COMPLETED, completed).apply();
    }

    public static boolean isUpdateCanceled(Context context) {
        return getSp(context).getBoolean(IS_UPDATE_CANCELED, false);
    }

    public static void setIsUpdateCanceled(Context context, boolean canceled) {
        getSp(context).edit().putBoolean(IS_UPDATE_CANCELED, canceled).apply();
    }
}
