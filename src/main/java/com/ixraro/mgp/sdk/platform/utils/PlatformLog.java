/*
 * Wraps android.util.Log under the fixed tag PlatformGame, or a caller-supplied tag, in two
 * groups. The single-letter methods d, e and i write only after setDebugLog(true) has set the
 * shared static switch, which starts false. The doubled-letter methods dd, ee and ii always write,
 * so their output appears whatever the switch says.
 */
package com.ixraro.mgp.sdk.platform.utils;

import android.util.Log;

public class PlatformLog {

	public static final String TAG = "PlatformGame";
	/**
	 * log开关
	 */
	private static boolean debugLog  = false;
	
	/**
	 * Flips the switch for every single-letter method at once; the doubled-letter methods ignore
	 * it.
	 */
	public static void setDebugLog(boolean b){
		debugLog = b;
	}

	public static void d(String log) {
		if (debugLog) {
			Log.d(TAG, log);
		}
	}

	public static void e(String log) {
		if (debugLog) {
			Log.e(TAG, log);
		}
	}

	public static void i(String log) {
		if (debugLog) {
			Log.i(TAG, log);
		}
	}


	/**
	 * Logs the exception's toString under TAG and then prints its stack trace, both only while
	 * debug logging is on.
	 */
	public static void e(Exception e) {
		if (debugLog) {
			Log.e(TAG,e.toString());
			e.printStackTrace();
		}
	}


	public static void e(Throwable e) {
		if (debugLog) {
			Log.e(TAG,e.toString());
			e.printStackTrace();
		}
	}

	public static void d(String tag, String log) {
		if (debugLog) {
			Log.d(tag, log);
		}
	}


	public static void e(String tag, String log) {
		if (debugLog) {
			Log.e(tag, log);
		}
	}


	public static void i(String tag, String log) {
		if (debugLog) {
			Log.i(tag, log);
		}
	}


	// ============Force===============================

	public static void dd(String log) {
		Log.d(TAG, log);
	}


	public static void ee(String log) {
		Log.e(TAG, log);
	}


	public static void ii(String log) {
		Log.i(TAG, log);
	}


	/**
	 * Unlike e(Exception), only the stack trace is printed, with no line under TAG.
	 */
	public static void ee(Exception e) {
		e.printStackTrace();
	}


	public static void ee(Throwable e) {
		e.printStackTrace();
	}


	public static void dd(String tag, String log) {
		Log.d(tag, log);
	}

	public static void ee(String tag, String log) {
		Log.e(tag, log);
	}

	public static void ii(String tag, String log) {
		Log.i(tag, log);
	}
	
}
