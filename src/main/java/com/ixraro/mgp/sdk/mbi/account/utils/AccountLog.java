/*
 * Wraps android.util.Log behind one static switch: every method except dd writes only while
 * debugLog is true, and dd always writes a debug line. The switch starts false and changes only
 * through setDebugLog. Methods without a tag argument log under the fixed TAG, and the
 * two-argument ones log under the caller's tag.
 */
package com.ixraro.mgp.sdk.mbi.account.utils;

import android.util.Log;

/**
 * 描述：CYLog
 */
public class AccountLog {

	public static final String TAG = "CY_SDK_ACCOUNT";

	private static boolean debugLog = false;

	public static void setDebugLog(boolean isOpen) {
		debugLog = isOpen;
	}

	public static void dd(String msg) {
		Log.d(TAG, msg);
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

	public static void i(String msg) {
		if (debugLog) {
			Log.i(TAG, msg);
		}
	}

	public static void e(Exception e) {
		if (debugLog) {
			Log.e(TAG, e.toString());
			e.printStackTrace();
		}
	}

	public static void e(Throwable e) {
		if (debugLog) {
			Log.e(TAG, e.toString());
			e.printStackTrace();
		}
	}

	public static void d(String tag, String msg) {
		if (debugLog) {
			Log.d(tag, msg);
		}
	}

	public static void e(String tag, String msg) {
		if (debugLog) {
			Log.e(tag, msg);
		}
	}

	public static void i(String tag, String msg) {
		if (debugLog) {
			Log.i(tag, msg);
		}
	}
}
