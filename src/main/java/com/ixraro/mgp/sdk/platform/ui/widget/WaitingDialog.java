/*
 * A dialog showing only a spinner. The static helpers act only on a non-null dialog whose current
 * visibility calls for the change, so repeated show or dismiss calls do nothing.
 */
package com.ixraro.mgp.sdk.platform.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * 加载中对话框
 */
public class WaitingDialog extends Dialog {

    public WaitingDialog(Context context) {
        super(context);
        // Neither the back key nor a touch outside closes it, so whoever shows it must also
        // dismiss it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(new ProgressBar(context));
    }

    public static void showWaitingDialog(WaitingDialog dialog) {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public static void DismissWaitingDialog(WaitingDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
