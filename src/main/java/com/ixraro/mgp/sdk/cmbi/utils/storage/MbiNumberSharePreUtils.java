/*
 * A lazily built singleton over the private "MbiNumber" preferences file. It keeps a running
 * counter, a user id and a boolean switch, and each setter writes with a synchronous commit.
 */
package com.ixraro.mgp.sdk.cmbi.utils.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * MBI计数、用户ID及新版MBI开关的存储
 */
public class MbiNumberSharePreUtils {

    private static final String NAME = "MbiNumber";
    private static final String KEY_NUMBER = "number";
    private static final String KEY_USER_ID = "userId";
    private static final String KEY_NEW_MBI_SWITCH = "newMbiSwitch";

    private static MbiNumberSharePreUtils instance;
    private final SharedPreferences preferences;

    private MbiNumberSharePreUtils(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so concurrent first calls build only one instance, which holds the application
     * context's preferences.
     */
    public static synchronized MbiNumberSharePreUtils getInstance(Context context) {
        if (instance == null) {
            instance = new MbiNumberSharePreUtils(context);
        }
        return instance;
    }

    /**
     * 计数：每次调用加1并保存，返回新的值
     */
    public synchronized long getNumber() {
        // The read and the write sit inside one synchronized method, so two callers cannot get the
        // same value from this instance. The first call returns 1, the next 2.
        long number = preferences.getLong(KEY_NUMBER, 0) + 1;
        preferences.edit().putLong(KEY_NUMBER, number).commit();
        return number;
    }

    public String getUserId() {
        // Before any setUserId the user id is the empty string.
        return preferences.getString(KEY_USER_ID, "");
    }

    public void setUserId(String userId) {
        preferences.edit().putString(KEY_USER_ID, userId).commit();
    }

    public boolean getNewMbiSwicth() {
        // The switch reads false until it is first stored.
        return preferences.getBoolean(KEY_NEW_MBI_SWITCH, false);
    }

    public void setNewMbiSwicth(boolean on) {
        preferences.edit().putBoolean(KEY_NEW_MBI_SWITCH, on).commit();
    }
}
