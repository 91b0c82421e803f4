/*
 * Network checks and a dialog helper for the update flow. General connectivity is delegated to
 * DownloadUtil and dialog styling to PermissionUtils.
 */
package com.ixraro.mgp.sdk.update.utils;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixraro.mgp.sdk.downloader.utils.DownloadUtil;
import com.ixraro.mgp.sdk.permissions.utils.PermissionUtils;

/**
 * 更新工具类
 */
public class UpdateUtils {

    public static boolean isNetworkConnected(Context context) {
        return DownloadUtil.isNetworkConnected(context);
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Requires a connected active network of type WIFI. A connected mobile network returns
        // false, which is how NetworkStateReceiver detects leaving Wi-Fi.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 隐藏Dialog底部虚拟按键
     */
    public static void hideBottomUIMenuForDialog(Dialog dialog) {
        PermissionUtils.hideBottomUIMenuForDialog(dialog);
    }
}
