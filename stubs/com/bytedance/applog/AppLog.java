/* Stand-in for the ByteDance AppLog analytics SDK (com.bytedance.applog), which no registry serves:
 * only the members the project calls, written from its callers. A plain stand-in: it sends nothing and
 * writes each call to the log under the tag "AppLog". */
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

public final class AppLog {

    static final String TAG = "AppLog";

    private static InitConfig config;

    private AppLog() {
    }

    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
        Log.d(TAG, "init " + initConfig);
    }

    public static void onResume(Context context) {
        Log.d(TAG, "onResume " + (context == null ? null : context.getClass().getSimpleName()));
    }

    public static void onPause(Context context) {
        Log.d(TAG, "onPause " + (context == null ? null : context.getClass().getSimpleName()));
    }

    public static void setUserUniqueID(String id) {
        Log.d(TAG, "setUserUniqueID " + id);
    }

    /** events reach the log only once init has run, as the SDK drops them before */
    static void event(String event) {
        if (config == null) {
            Log.w(TAG, "not initialized, dropped " + event);
            return;
        }
        Log.d(TAG, event);
    }
}
