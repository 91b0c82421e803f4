/*
 * Reads and writes typed values in SharedPreferences, by default in the file FILE_NAME; the
 * runtime type of the value or default picks the typed getter or putter.
 */
package com.ixraro.mgp.sdk.mbi.account.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 的 SharedPreferences 工具，账号与支付模块共用同一个文件 FILE_NAME
 */
public class SharedPreferencesUtils {
    public static final String FILE_NAME = "mgp_sdk_share_data";

    /**
     * 按默认值的类型读取，支持 Boolean、Integer、String
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        }
        // Any default that is not a Boolean or an Integer is cast to String, so it must be a
        // String or null.
        return sp.getString(key, (String) defaultObject);
    }

    public static void putAndApply(Context context, String key, Object object) {
        putAndApply(context, FILE_NAME, key, object);
    }

    public static void putAndApply(Context context, String spFileName, String key, Object object) {
        SharedPreferences.Editor editor = context.getSharedPreferences(spFileName, Context.MODE_PRIVATE).edit();
        if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else {
            // Every other type, Long included, is saved as its String.valueOf text, so null is
            // saved as "null"; apply writes to disk asynchronously.
            editor.putString(key, String.valueOf(object));
        }
        editor.apply();
    }
}
