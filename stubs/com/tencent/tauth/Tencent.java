/*
 * Stand-in for the Tencent QQ login SDK (com.tencent.tauth, sign-in, not served by any registry):
 * a plain stand-in whose login signs the user in at once, answering the listener on the main thread
 * with an access_token, expires_in and an openid made from the app id, so that the account SDK
 * goes on to its own server's QQ login.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class Tencent {
    private static int logins;
    private final String appId;
    private String accessToken;
    private String openId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public int login(Activity activity, String scope, final IUiListener listener) {
        final int n = ++logins;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject values = new JSONObject();
                    values.put("access_token", "qq-token-" + appId + "-" + n);
                    values.put("expires_in", "7776000");
                    values.put("openid", "qq-openid-" + appId);
                    listener.onComplete(values);
                } catch (Exception e) {
                    listener.onError(new UiError(-1, e.getMessage(), null));
                }
            }
        });
        return 0;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    /** The stand-in's login answers directly, so an activity result only reports a cancel. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (listener != null && resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
        }
        return true;
    }
}
