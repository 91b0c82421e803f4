/*
 * A thin wrapper over a named preferences file opened with the given mode, exposing a boolean read
 * and a boolean write.
 */
package com.ixraro.mgp.sdk.cmbi.utils.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences存储
 */
public class ShareConfig {

    private final SharedPreferences preferences;

    public ShareConfig(Context context, String name, int mode) {
        // Uses the given context directly rather than its application context.
        preferences = context.getSharedPreferences(name, mode);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public boolean commitBoolean(String key, boolean value) {
        // Returns commit's result, which is true only if the value was written to storage.
        return preferences.edit().putBoolean(key, value).commit();
    }
}
