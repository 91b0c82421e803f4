package com.ixraro.mgp.sdk.permissions.utils;

import android.util.Log;

/**
 * SDK日志打印类
 */
public class PermissionLog {

    public static final String TAG = "CY_SDK_PERMISSION";

    private static boolean debugLog = false; // SDK专用日志打印开关,默认全部关闭

    public static void setDebugLog(boolean enable) {
        debugLog = enable;
    }

    public static void d(String message) {
        if (debugLog)
            Log.d(TAG, message);
    }
}
