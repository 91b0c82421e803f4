/*
 * Keeps at most one toast on screen. Each showToast cancels the previous toast before creating a
 * new one, so a quick run of messages shows only the latest.
 */
package com.ixraro.mgp.sdk.mbi.payment.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 单例Toast,新的提示替换旧的
 */
public class MyToast {

    private static Toast mToast;

    public static void showToast(Context context, String msg) {
        cancelToast();
        // The application context is used so the toast kept in the static field does not hold on
        // to an activity.
        mToast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        mToast.show();
    }

    public static void showToast(Context context, int resId) {
        showToast(context, context.getString(resId));
    }

    public static void showTextToast(Context context, String msg) {
        showToast(context, msg);
    }

    public static void cancelToast() {
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
        }
    }
}
