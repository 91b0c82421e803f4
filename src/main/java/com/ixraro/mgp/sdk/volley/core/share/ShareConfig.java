/*
 * Wraps one named SharedPreferences file, opened in the constructor, for reading and writing long
 * values.
 */
package com.ixraro.mgp.sdk.volley.core.share;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存储
 */
public class ShareConfig {

	private SharedPreferences preferences;

	public ShareConfig(Context context, String name, int mode) {
		preferences = context.getSharedPreferences(name, mode);
	}

	public long getLong(String key, long defValue) {
		return preferences.getLong(key, defValue);
	}

	public boolean commitLong(String key, long value) {
		// commit writes synchronously and returns whether the write succeeded.
		return preferences.edit().putLong(key, value).commit();
	}
}
