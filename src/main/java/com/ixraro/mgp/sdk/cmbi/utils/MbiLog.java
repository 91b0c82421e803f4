/*
 * Static helpers over android.util.Log that use the tag CY_SDK_MBI or a tag the caller passes. The
 * single-letter methods d, e and i write only while the shared debugLog flag is on; it starts off
 * and is changed through setDebugLog. The doubled-letter methods dd, ee and ii always write. The
 * exception overloads print the stack trace instead of going through Log.
 */
package com.ixraro.mgp.sdk.cmbi.utils;

import android.util.Log;

public class MbiLog {

    private static final String TAG = "CY_SDK_MBI";
    /**
     * One static flag for the whole process, so one setDebugLog call switches all d, e and i
     * output for every caller at once.
     */
    private static boolean debugLog = false;

    public static void setDebugLog(boolean debugLog) {
        MbiLog.debugLog = debugLog;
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
     * Overload resolution sends Exception arguments here and other Throwables to e(Throwable);
     * both only print the stack trace.
     */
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
     * Ignores debugLog, so this output appears even when debug logging is off.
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

    public static void ee(Throwable t) {
        t.printStackTrace();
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
