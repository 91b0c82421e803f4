/*
 * Debug logger gated by a static flag. DEBUG and TAG are public mutable statics set by
 * Volley.configNetwork, so nothing is logged until that call enables it.
 */
package com.ixraro.mgp.sdk.volley;

import android.util.Log;

/**
 * 联网日志, 由 Volley.configNetwork 打开
 */
public class VLog {

	public static boolean DEBUG = false;
	public static String TAG = "Volley";

	public static void d(String msg) {
		if (DEBUG) {
			Log.d(TAG, msg);
		}
	}
}
