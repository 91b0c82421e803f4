/*
 * Logs payment messages under a single tag. Every method does nothing until setDebugLog(true) is
 * called, and that one static flag applies to all callers.
 */
package com.ixraro.mgp.sdk.mbi.payment.utils;

import android.util.Log;

/**
 * 支付日志
 */
public class CYPayLog {

	public static final String TAG = "CY_SDK_PAY";

	private static boolean debugLog = false;

	public static void setDebugLog(boolean isOpen) {
		debugLog = isOpen;
	}

	public static void d(String msg) {
		if (debugLog) {
			Log.d(TAG, msg);
		}
	}

	public static void e(String msg) {
		if (debugLog) {
			Log.e(TAG, msg);
		}
	}

	public static void e(Throwable e) {
		if (debugLog) {
			Log.e(TAG, e.toString());
			e.printStackTrace();
		}
	}
}
