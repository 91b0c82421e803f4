/*
 * Stand-in for the operator one-tap login SDK (com.drarano.allnetlogin.sdk, sign-in, shipped as a
 * binary AAR, not served by any registry): a plain stand-in. Once init has run the one-tap login is
 * available, and getLoginToken answers on the main thread as the SDK does after the user taps its
 * login button: resultCode 80000 with an operator token made from the app id.
 */
package com.drarano.allnetlogin.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.drarano.allnetlogin.sdk.auth.AuthUiConfig;

import org.json.JSONObject;

public class AuthManager {
    private static int sAppId;
    private static boolean sInit;
    private static int sTokens;

    public static void init(Activity activity, int appId, String appKey) {
        sAppId = appId;
        sInit = true;
    }

    public static boolean isAvailable(Context context) {
        return sInit;
    }

    public static void setLogEnabled(Context context, boolean enabled) {
    }

    public static void getLoginAccessCode(Context context, final DraranoCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(true, "{\"resultCode\":80000}");
            }
        });
    }

    public static void setAuthUiConfig(Context context, AuthUiConfig config) {
    }

    public static void getLoginToken(Context context, final DraranoLoginCallback callback) {
        final int n = ++sTokens;
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject result = new JSONObject();
                    result.put("resultCode", 80000);
                    result.put("token", "mw-token-" + sAppId + "-" + n);
                    callback.onResult(true, result.toString());
                } catch (Exception e) {
                    callback.onResult(false, "{}");
                }
            }
        });
    }

    public static void finishAuthActivity(Context context) {
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
