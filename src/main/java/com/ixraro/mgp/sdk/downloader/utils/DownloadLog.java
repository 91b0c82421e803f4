/*
 * Wraps android.util.Log under one fixed tag. The d, e and i methods print only after
 * setDebugLog(true), while the doubled-letter dd, ee and ii methods always print. Overloads take
 * either a custom tag or an exception, whose stack trace goes to standard error rather than to
 * Log.
 */
package com.ixraro.mgp.sdk.downloader.utils;

import android.util.Log;

/**
 * SDK日志打印类
 */
public class DownloadLog {

    public static final String TAG = "CY_SDK_DOWNLOAD";
    /**
     * Static, so one call to setDebugLog switches logging for every caller in the process; it is
     * false until enabled.
     */
    private static boolean debugLog = false; // SDK专用日志打印开关,默认全部关闭

    public static void setDebugLog(boolean enable) {
        debugLog = enable;
    }

    public static void d(String message) {
        if (debugLog)
            Log.d(TAG, message);
    }

    public static void e(String message) {
        if (debugLog)
            Log.e(TAG, message);
    }

    public static void i(String message) {
        if (debugLog)
            Log.i(TAG, message);
    }

    public static void e(Exception e) {
        if (debugLog)
            e.printStackTrace();
    }

    public static void e(Throwable t) {
        if (debugLog)
            t.printStackTrace();
    }

    public static void d(String tag, String message) {
        if (debugLog)
            Log.d(tag, message);
    }

    public static void e(String tag, String message) {
        if (debugLog)
            Log.e(tag, message);
    }

    public static void i(String tag, String message) {
        if (debugLog)
            Log.i(tag, message);
    }

    // 以下的输出方法,不受debugLog开关影响

    public static void dd(String message) {
        Log.d(TAG, message);
    }

    public static void ee(String message) {
        Log.e(TAG, message);
    }

    public static void ii(String message) {
        Log.i(TAG, message);
    }

    public static void ee(Exception e) {
        e.printStackTrace();
    }

    public static void ee(Throwable t) {
        t.printStackTrace();
    }

    public static void dd(String tag, String message) {
        Log.d(tag, message);
    }

    public static void ee(String tag, String message) {
        Log.e(tag, message);
    }

    public static void ii(String tag, String message) {
        Log.i(tag, message);
    }
}
