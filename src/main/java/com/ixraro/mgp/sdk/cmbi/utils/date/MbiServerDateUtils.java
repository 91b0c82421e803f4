/*
 * Keeps one offset between server time and local time in a private preferences file, through a
 * lazily built singleton. updateServerDate stores the offset and getServerDate adds it to the
 * current local clock. Before any update the offset defaults to 0, so the server date equals local
 * time.
 */
package com.ixraro.mgp.sdk.cmbi.utils.date;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 统计服务器参考时间：本地时间加上保存的与服务器的时间差
 */
public class MbiServerDateUtils {

    private static final String NAME = "MbiServerDate";
    private static final String KEY_TIME_LAG = "ServerTimeLag";

    private static MbiServerDateUtils instance;
    private final SharedPreferences preferences;

    private MbiServerDateUtils(Context context) {
        // The singleton keeps the application context's preferences, not the Context it was first
        // given.
        preferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static synchronized MbiServerDateUtils getInstance(Context context) {
        if (instance == null) {
            instance = new MbiServerDateUtils(context);
        }
        return instance;
    }

    public long getServerDate() {
        return System.currentTimeMillis() + preferences.getLong(KEY_TIME_LAG, 0);
    }

    /**
     * @param serverTime 服务器时间(毫秒)
     */
    public void updateServerDate(long serverTime) {
        // Example: with server time 10000 and local time 9000, the lag stored is 1000; a later
        // local time of 9500 then reads as 10500.
        preferences.edit().putLong(KEY_TIME_LAG, serverTime - System.currentTimeMillis()).commit();
    }
}
