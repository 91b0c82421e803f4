/*
 * Wraps android.util.Log with either a fixed tag or one the caller passes, and can switch output
 * on or off for the whole process. The d, e and i methods log only after setDebugLog(true) has
 * been called. The dd, ee and ii methods always log, whatever the flag says.
 */
package com.ixraro.mgp.sdk.update.utils;

import android.util.Log;

public class UpdateLog {

    public static final String TAG = "CY_SDK_UPDATE";

    /**
     * This starts false, so every gated method stays silent until it is turned on.
     */
    private static boolean debugLog = false;

    public static void setDebugLog(boolean debugLog) {
        UpdateLog.debugLog = debugLog;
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

    public static void i(String msg) {
        if (debugLog) {
            Log.i(TAG, msg);
        }
    }

    /**
     * The trace goes to standard error through printStackTrace, not to Log under TAG.
     */
    public static void e(Exception e) {
        if (debugLog) {
            e.printStackTrace();
        }
    }

    public static void e(Throwable e) {
        if (debugLog) {
            e.printStackTrace();
        }
    }

    public static void d(String tag, String msg) {
        if (debugLog) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (debugLog) {
            Log.e(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (debugLog) {
            Log.i(tag, msg);
        }
    }

    /**
     * Unlike d, this ignores debugLog and always writes.
     */
    public static void dd(String msg) {
            Log.d(TAG, msg);
    }

    public static void ee(String msg) {
            Log.e(TAG, msg);
    }

    public static void ii(String msg) {
            Log.i(TAG, msg);
    }

    public static void ee(Exception e) {
            e.printStackTrace();
    }

    public static void ee(Throwable e) {
            e.printStackTrace();
    }

    public static void dd(String tag, String msg) {
            Log.d(tag, msg);
    }

    public static void ee(String tag, String msg) {
            Log.e(tag, msg);
    }

    public static void ii(String tag, String msg) {
            Log.i(tag, msg);
    }
}
