/*
 * Wraps android.util.Log under one tag, with a static debug switch that starts off. Every method
 * except dd writes only after setDebugLog(true). The two-argument forms take their own tag in
 * place of CY_SDK_FLOAT, and the exception forms print the stack trace to standard error.
 */
package com.ixraro.mgp.sdk.mbi.floatview.utils;

import android.util.Log;

public class CYLog {
    public static final String TAG = "CY_SDK_FLOAT";
    private static boolean debugLog;

    public static void setDebugLog(boolean isDebug) {
        CYLog.debugLog = isDebug;
    }

    /**
     * Logs at debug level even while the switch is off.
     */
    public static void dd(String tag) {
            Log.d(TAG, tag);
    }

    public static void d(String tag) {
        if (debugLog) {
            Log.d(TAG, tag);
        }
    }

    public static void e(String msg) {
        if (debugLog) {
            Log.e(TAG, msg);
        }
    }

    public static void i(String msg) {
        if (debugLog) {
            Log.i(TAG, msg);
        }
    }

    public static void e(Exception e) {
        if (debugLog) {
            e.printStackTrace();
        }
    }

    public static void e(Throwable t) {
        if (debugLog) {
            t.printStackTrace();
        }
    }

    public static void d(String TAG, String tag) {
        if (debugLog) {
            Log.d(TAG, tag);
        }
    }

    public static void e(String TAG, String tag) {
        if (debugLog) {
            Log.e(TAG, tag);
        }
    }

    public static void i(String TAG, String tag) {
        if (debugLog) {
            Log.i(TAG, tag);
        }
    }
}
