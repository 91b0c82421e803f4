/*
 * Extends a progress dialog so that it dismisses itself after a timeout. show starts a Timer that
 * ticks once a second on a background thread. When the countdown reaches zero, the timer posts a
 * message to mHandler, which tells an optional listener and then dismisses the dialog. dismiss and
 * cancel stop the timer, and the static helpers only show or dismiss a dialog that is not null.
 */
package com.ixraro.mgp.sdk.mbi.payment.ui.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ixraro.mgp.sdk.platform.plugin.utils.ResourcesUtil;

import java.util.Timer;
import java.util.TimerTask;

public class WaitingDialogTime extends ProgressDialog {

    /**
     * Default countdown in seconds, 12, used until setDismissListener changes mTimeOut.
     */
    private static int TIME_OUT = 6 * 2;
    /**
     * Created without a Looper argument, so it handles messages on the thread that built the
     * dialog; this is how the timer thread hands the timeout back to that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mListener != null) {
                mListener.onTimeOutDismiss();
            }
            dismiss();
        }
    };
    private Context mContext;
    private Timer mTimer;
    private int mSecondsLeft;
    private int mTimeOut = TIME_OUT;

    private MyDialogDismissListener mListener;

    public WaitingDialogTime(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public WaitingDialogTime(Context context, int theme) {
        super(context, theme);
        mContext = context;
        init();
    }

    private void init() {
        setCanceledOnTouchOutside(false);
        setMessage(mContext.getString(ResourcesUtil.getString("mgp_loading")));
    }

    public static void showWaitingDialog(WaitingDialogTime dialog) {
        if (dialog != null) {
            dialog.show();
        }
    }

    public static void DismissWaitingDialog(WaitingDialogTime dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static void DestroyWaitingDialog(WaitingDialogTime dialog) {
        DismissWaitingDialog(dialog);
    }

    @Override
    public void show() {
        try {
            super.show();
            // Each show resets the countdown and cancels any earlier timer before starting a new
            // one.
            mSecondsLeft = mTimeOut;
            if (mTimer != null) {
                mTimer.cancel();
            }
            mTimer = new Timer();
            // Counts down once per second and posts the timeout message when it reaches zero
            mTimer.schedule(new TimerTask() {

                @Override
                public void run() {
                    // The first tick runs at once. With mTimeOut 12, the check sees 0 on the 13th
                    // tick, at about 12 seconds. After that the value goes negative, so the
                    // message is sent once.
                    if (mSecondsLeft-- == 0) {
                        mHandler.sendEmptyMessage(1);
                    }
                }
            }, 0, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        try {
            if (mTimer != null) {
                mTimer.cancel();
            }
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void cancel() {
        try {
            if (mTimer != null) {
                mTimer.cancel();
            }
            super.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setDismissListener(int out, MyDialogDismissListener listener) {
        // Adds two seconds to the requested value, so out 10 gives a 12-second timeout, taking
        // effect from the next show.
        mTimeOut = out + 2;
        mListener = listener;
    }

    public interface MyDialogDismissListener {
        void onTimeOutDismiss();
    }
}
