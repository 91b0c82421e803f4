/*
 * Formats times with a fresh SimpleDateFormat in the default locale and turns a pair of
 * millisecond timestamps into elapsed seconds.
 */
package com.ixraro.mgp.sdk.cmbi.utils.date;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class MbiDateUtils {

    public static String formatDate(long time, String pattern) {
        return formatDate(new Date(time), pattern);
    }

    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * 从begin到now经过的秒数
     */
    public static String getTimeExpend(long begin, long now) {
        // Integer division drops the remainder: begin 1000 and now 3500 give 2500 / 1000 = 2,
        // returned as "2".
        return String.valueOf((now - begin) / 1000);
    }
}
