/* Stand-in for the Rampage customer-service SDK (com.zenlanor.rampage_android_sdk), which no registry serves:
 * only the members the project calls. A plain stand-in: start() opens no service screen, it logs the session
 * it would open (anonymous or with the player's info) under the tag "RampageSDK". */
package com.zenlanor.rampage_android_sdk;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.zenlanor.rampage_android_sdk.config.RampageUserInfo;

public final class RampageSDK {

    private static final String TAG = "RampageSDK";

    private static Application application;

    private RampageSDK() {
    }

    public static void init(Application app) {
        application = app;
        Log.d(TAG, "init " + app.getPackageName());
    }

    public static void start(Activity activity) {
        open(activity, "anonymous");
    }

    public static void start(Activity activity, RampageUserInfo userInfo) {
        open(activity, String.valueOf(userInfo));
    }

    private static void open(Activity activity, String who) {
        if (application == null) {
            Log.w(TAG, "start before init");
            return;
        }
        Log.i(TAG, "start " + activity.getClass().getSimpleName() + " " + who);
    }
}
