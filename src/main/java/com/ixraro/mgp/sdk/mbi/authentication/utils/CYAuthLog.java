package com.ixraro.mgp.sdk.mbi.authentication.utils;

import android.util.Log;

public class CYAuthLog {
    public static final String TAG = "CY_SDK_AUTH";
    /**
     * False by default, so everything except dd() stays silent until setDebugLog(true).
     */
    private static boolean debugLog;

    public static void setDebugLog(boolean isDebug) {
        CYAuthLog.debugLog = isDebug;
    }

    /**
     * Always logs, whatever the debugLog setting.
     */
    public static void dd(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String msg) {
        if (debugLog) {
            Log.d(TAG, msg);
        }
    }

    public static void e(String msg) {
        if (debugLog) {
            Log.e(TAG, msg);
        }
    }
}
