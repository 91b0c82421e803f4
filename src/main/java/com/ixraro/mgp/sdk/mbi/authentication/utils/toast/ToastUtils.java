/*
 * Shows styled toasts: init stores the Application and the style, and show posts to the main
 * looper, so it can be called from any thread. Each show cancels the previous toast, so only the
 * latest text is visible.
 */
package com.ixraro.mgp.sdk.mbi.authentication.utils.toast;

import android.app.Application;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.widget.TextView;
import android.widget.Toast;

import com.ixraro.mgp.sdk.mbi.authentication.utils.toast.style.BaseToastStyle;

/**
 * 按样式显示的Toast，可在任意线程调用
 */
public class ToastUtils {

    /**
     * Set only by init; both show methods need init to have run first.
     */
    private static Application sApplication;
    private static BaseToastStyle sStyle;
    private static Toast sToast;
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void init(Application application, BaseToastStyle style) {
        sApplication = application;
        sStyle = style;
    }

    /**
     * The id is resolved on the calling thread through the Application set by init.
     */
    public static void show(int id) {
        show(sApplication.getString(id));
    }

    public static void show(final CharSequence text) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (sToast != null) {
                    sToast.cancel();
                }
                TextView view = new TextView(sApplication);
                view.setText(text);
                view.setTextColor(sStyle.getTextColor());
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, sStyle.getTextSize());
                // Left and right padding both use getPaddingStart, and top and bottom both use
                // getPaddingTop.
                view.setPadding(sStyle.getPaddingStart(), sStyle.getPaddingTop(), sStyle.getPaddingStart(), sStyle.getPaddingTop());
                GradientDrawable background = new GradientDrawable();
                background.setColor(sStyle.getBackgroundColor());
                background.setCornerRadius(sStyle.getCornerRadius());
                view.setBackground(background);
                // A new Toast with a custom view is made each time; sToast is kept only so the
                // next show can cancel it.
                sToast = new Toast(sApplication);
                sToast.setView(view);
                sToast.setDuration(Toast.LENGTH_SHORT);
                sToast.setGravity(sStyle.getGravity(), 0, sStyle.getYOffset());
                sToast.show();
            }
        });
    }
}
