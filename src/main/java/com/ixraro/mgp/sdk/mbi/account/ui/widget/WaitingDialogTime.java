package com.ixraro.mgp.sdk.mbi.account.ui.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ixraro.mgp.sdk.mbi.account.utils.ResourcesUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 超时后自动关闭的等待对话框
 *
 */
public class WaitingDialogTime extends ProgressDialog {
	private Context mContext;
	/**
	 * This field is static. A timeout set through setDismissListener on one dialog applies to
	 * every later show() of any instance.
	 */
	private static int TIME_OUT = 12;
	private int mSecondsLeft;
	private int mTimeOut = TIME_OUT;
	private Timer mTimer;
	private MyDialogDismissListener mListener;

	/**
	 * The no-arg Handler binds to the looper of the thread that creates the dialog. The Timer
	 * thread posts here, so dismiss and the listener run on that thread.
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

	public WaitingDialogTime(Context context) {
		super(context);
		this.mContext = context;
		init();

	}

	public WaitingDialogTime(Context context, int theme) {
		super(context, theme);
		this.mContext = context;
		init();
	}

	private void init() {
		setCanceledOnTouchOutside(false);
		setMessage(mContext.getString(ResourcesUtil.getString("mgp_acc_loading")));
	}

	public static void showWaitingDialog(WaitingDialogTime waitingDialogTime) {
		if (waitingDialogTime != null) {
			waitingDialogTime.show();
		}
	}

	public static void DismissWaitingDialog(WaitingDialogTime waitingDialogTime) {
		if (waitingDialogTime != null && waitingDialogTime.isShowing()) {
			waitingDialogTime.dismiss();
		}
	}

	public static void DestroyWaitingDialog(WaitingDialogTime waitingDialogTime) {
		DismissWaitingDialog(waitingDialogTime);
	}


	@Override
	public void show() {
		try {
			super.show();
			mSecondsLeft = mTimeOut;
			if (mTimer != null) {
				mTimer.cancel();
			}
			mTimer = new Timer();
			mTimer.schedule(new TimerTask() {

				@Override
				public void run() {
					// Post-decrement with the first tick at 0 ms. With TIME_OUT 12, ticks at 0 s
					// to 11 s see 12 down to 1, and the tick at 12 s sees 0 and fires. After that
					// mSecondsLeft is negative, so the message is sent only once.
					if (mSecondsLeft-- == 0) {
						mHandler.sendEmptyMessage(1);
					}
				}
			}, 0, 1000);
		}catch (Exception e){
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
		}catch (Exception e){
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
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Must be called before show(), which copies the timeout into mSecondsLeft. For example, timeout 10 gives a
	 * dismiss after about 12 s.
	 */
	public void setDismissListener(int timeout,MyDialogDismissListener listener) {
		// 超时时间加2秒
		mTimeOut = timeout+2;
		this.mListener = listener;
	}

	public interface MyDialogDismissListener {
		void onTimeOutDismiss();
	}
}
