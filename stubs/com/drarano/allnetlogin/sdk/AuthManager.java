/*
 * Stand-in for the operator one-tap login SDK (com.drarano.allnetlogin.sdk, sign-in, shipped as a
 * binary AAR, not served by any registry): a plain stand-in. Once init has run the one-tap login is
 * available. getLoginToken opens a plain auth page over the calling activity: the app's layout (set with
 * setAuthLayoutResID, handed to its delegate), the masked number of this device's SIM and a login button
 * (android.R.id.button1) with the app's text. The button answers resultCode 80000 with an operator token
 * made from the app id; back answers onPageBackPressed; finishAuthActivity closes the page.
 */
package com.drarano.allnetlogin.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarano.allnetlogin.sdk.auth.AuthUiConfig;

import org.json.JSONObject;

public class AuthManager {
    private static int sAppId;
    private static boolean sInit;
    private static int sTokens;
    /** this device's SIM number, shown masked on the page */
    private static final String PHONE = "13800000000";
    private static AuthUiConfig sConfig = new AuthUiConfig();
    private static Dialog sPage;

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
        sConfig = config;
    }

    public static void getLoginToken(Context context, final DraranoLoginCallback callback) {
        finishAuthActivity(context);
        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        if (sConfig.layoutId != 0) {
            View custom = LayoutInflater.from(context).inflate(sConfig.layoutId, page, false);
            page.addView(custom);
            if (sConfig.delegate != null) {
                sConfig.delegate.onViewCreated(custom);
            }
        }
        TextView number = new TextView(context);
        number.setText(PHONE.substring(0, 3) + "****" + PHONE.substring(7));
        page.addView(number);
        Button login = new Button(context);
        login.setId(android.R.id.button1);
        login.setText(sConfig.logBtnText);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    JSONObject result = new JSONObject();
                    result.put("resultCode", 80000);
                    result.put("token", "mw-token-" + sAppId + "-" + (++sTokens));
                    callback.onResult(true, result.toString());
                } catch (Exception e) {
                    callback.onResult(false, "{}");
                }
            }
        });
        page.addView(login);
        final Dialog dialog = new Dialog(context) {
            @Override
            public void onBackPressed() {
                callback.onPageBackPressed();
            }
        };
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(page);
        sPage = dialog;
        // the page opens over the caller's screen, as the SDK's auth activity does once started
        post(new Runnable() {
            @Override
            public void run() {
                if (sPage == dialog) {
                    dialog.show();
                }
            }
        });
    }

    public static void finishAuthActivity(Context context) {
        if (sPage != null) {
            sPage.dismiss();
            sPage = null;
        }
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
