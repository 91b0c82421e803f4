/*
 * Formats countdown seconds and checks a daily restricted window given as HH:mm:ss start and end
 * strings. The window checks join the timestamp's local date with each string and parse both with
 * SimpleDateFormat in the default time zone. When the window crosses midnight, they move a bound
 * by one day. getRealOnLineTimeMinutes uses getStartTime to cap a session at the window's start.
 * Strings that cannot be parsed become 0 through string2Long instead of throwing.
 */
package com.ixraro.mgp.sdk.mbi.floatview.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {
    /**
     * 格式1：yyyy-MM-dd
     */
    public static final String FORMAT_TYPE_1 = "yyyy-MM-dd";
    /**
     * 格式2：MM月dd日 hh:mm
     */
    public static final String FORMAT_TYPE_2 = "MM月dd日 hh:mm";
    /**
     * 格式3：yyyy-MM-dd HH:mm:ss
     */
    public static final String FORMAT_TYPE_3 = "yyyy-MM-dd HH:mm:ss";
    /**
     * 格式4：yyyy年MM月dd日 HH时mm分ss秒
     */
    public static final String FORMAT_TYPE_4 = "yyyy年MM月dd日 HH时mm分ss秒";
    /**
     * 格式5：HH:mm:ss
     */
    public static final String FORMAT_TYPE_5 = "HH:mm:ss";

    /**
     * Splits seconds into hours, minutes and seconds: 3725 gives 01:02:05, while 125, being under
     * an hour, gives 02分05秒.
     */
    public static String secondToTime(long x) {

        long hours = x / 3600;
        long minutes = (x % 3600) / 60;
        long sec = x % 3600 % 60;
        if (hours > 0) {
            return unitFormat(hours) + ":" + unitFormat(minutes) + ":" + unitFormat(sec);
        } else {
            return unitFormat(minutes) + "分" + unitFormat(sec)+"秒";
        }

    }
    /**
     * Pads 0 to 9 to two digits; negative and larger values are returned unpadded.
     */
    private static String unitFormat(long i) {
        String retStr;
        if (i >= 0 && i < 10) {
            retStr = "0" + i;
        } else {
            retStr = "" + i;
        }
        return retStr;
    }

    public static final long fiveTimes = 5 * 60 * 1000;

    /**
     * Returns true when time is at or after the computed start; the end only decides which day the
     * start falls on. For 22:00:00-08:00:00, at 03:00 the start moves to the previous day's 22:00
     * and the result is true. At 12:00 the start stays at today's 22:00 and the result is false.
     * At 23:00 the result is true.
     */
    public static boolean checkUnderTime(long time, String startTime, String endTime) {
        boolean allow = false;
        String startDateStr = long2String(time, FORMAT_TYPE_1) + " " + startTime;// 当天的开始时刻
        String endDateStr = long2String(time, FORMAT_TYPE_1) + " " + endTime;// 当天的结束时刻

        long startTimeLong = string2Long(startDateStr, FORMAT_TYPE_3);
        long endTimeLong = string2Long(endDateStr, FORMAT_TYPE_3);
        // 跨天的时段，如 22 - 8
        if (startTimeLong > endTimeLong) {
            if ( time < endTimeLong){
                startTimeLong -= 24 * 60 * 60 * 1000;
            } else {
                endTimeLong += 24 * 60 * 60 * 1000;
            }
        }
        System.out.println("startTimeLong:" + startTimeLong);
        System.out.println("endTimeLong:" + endTimeLong);
        System.out.println("nowTime:" + long2String(time, FORMAT_TYPE_3));

        if (time >= startTimeLong) {
            allow = true;
            return allow;
        }
        return allow;
    }

    // 判断指定时间加上偏移后是否处于防沉迷时段
    public static boolean checkUnderTimeAndAllow(long time, long offsetMillis, String startTime, String endTime) {
        // offsetMillis is added to the time before the check.
        return checkUnderTime(time + offsetMillis, startTime, endTime);
    }

    // 以当前时间加上偏移判断是否处于防沉迷时段
    public static boolean checkUnderTimeAndAllow(long offsetMillis, String startTime, String endTime) {
        long time = TimeUtils.currentTimeMillis();
        return checkUnderTime(time + offsetMillis, startTime, endTime);
    }


    /**
     * Uses the same day shift as checkUnderTime but moves only the start, giving the start of the
     * window that covers or follows time. With 22:00-08:00, at 03:00 this is the previous day's
     * 22:00; at 12:00 or 23:00 it is today's 22:00.
     */
    public static long getStartTime(long time, String startTime, String endTime) {

        String startDateStr = long2String(time, FORMAT_TYPE_1) + " " + startTime;// 当天的开始时刻
        String endDateStr = long2String(time, FORMAT_TYPE_1) + " " + endTime;// 当天的结束时刻

        long startTimeLong = string2Long(startDateStr, FORMAT_TYPE_3);
        long endTimeLong = string2Long(endDateStr, FORMAT_TYPE_3);
        // 跨天的时段，如 22 - 8
        if (startTimeLong > endTimeLong) {
            if ( time < endTimeLong){
                startTimeLong -= 24 * 60 * 60 * 1000;
            }
        }
        return startTimeLong;
    }

    // 判断临近防沉迷时间5分钟
    public static boolean checkFiveWarning(long time, String startTime, String endTime) {
        // True from five minutes before the start onward, so 21:56 passes with a 22:00 start, and
        // so does any time inside the window after the start.
        long startUnderTime = getStartTime(time, startTime, endTime);

        boolean allow = false;

        if (time >= startUnderTime - fiveTimes) {
            allow = true;
            return allow;
        }
        return allow;
    }

    // 以当前时间判断临近防沉迷时间5分钟
    public static boolean checkFiveWarning(String startTime, String endTime) {
        long time = TimeUtils.currentTimeMillis();
        return checkFiveWarning(time, startTime, endTime);
    }


    /**
     * @param dateString 日期字符串
     * @param format     转换格式
     * @return 返回时间戳
     * @throws ParseException
     * @describe 日期转时间戳
     */
    public static long dateToStamp(String dateString, String format) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date date = sdf.parse(dateString);
        long time = date.getTime();
        // A string holding only a time parses onto 1 January 1970 in local time. In zones ahead of
        // UTC, early hours then fall before the epoch, and adding a day makes the value positive.
        if ( time < 0) {
            time += 24 * 60 * 60 * 1000;
        }
        return time;
    }

    public static long currentTimeMillis(){
        return System.currentTimeMillis();
    }

    /**
     * @param format 转换格式
     * @return 返回当前日期
     * @describe 返回当前的日期，以指定格式
     */
    public static String getCurrentDateStr(String format) {

        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(date);
    }

    /**
     * @param date Date类型时间
     * @return 时间戳
     * @describe Date转时间戳
     */
    public static long date2Long(Date date) {
        return date.getTime();
    }

    /**
     * @param date   Date类型时间
     * @param format 转换格式
     * @return 字符串类型时间
     * @describe 时间格式转字符串
     */
    public static String date2String(Date date, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(date);
    }

    /**
     * @param millSec 时间戳
     * @param format  格式Date
     * @return Date类型时间
     * @describe Stamp转Date
     */
    public static Date long2Date(long millSec, String format) {

        // Formatting and then reparsing drops every field the format lacks: with yyyy-MM-dd the
        // result is local midnight of that day, and a failed reparse gives null.
        Date date1 = new Date(millSec);
        String strDate = date2String(date1, format);
        return string2Date(strDate, format);
    }

    /**
     * @param millSec 指定时间戳
     * @param format  转换格式
     * @return 字符串类型的时间
     * @describe 时间戳转换成时间
     */
    public static String long2String(long millSec, String format) {

        return date2String(long2Date(millSec, format), format);
    }

    /**
     * @param strTime 字符串类型的时间
     * @param format  转换格式
     * @return Date类型
     * @describe 时间转成Date类型
     */
    public static Date string2Date(String strTime, String format) {
        // Returns null when parsing fails, after printing the stack trace.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        Date date = null;
        try {
            date = simpleDateFormat.parse(strTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * @param strTime 时间字符串
     * @param format  转换格式
     * @return 时间戳
     * @describe 字符串时间转成时间戳
     */
    public static long string2Long(String strTime, String format) {
        long re_time;
        Date d = string2Date(strTime, format);
        // A failed parse yields 0, which the window checks then use as if it were a timestamp at
        // the epoch.
        if (d == null) {
            return 0;
        }
        re_time = date2Long(d);
        return re_time;
    }

    /**
     * @param leftTime 请求的时间
     * @describe 获取实际的在线时间 精确到秒
     * @return 秒
     */
    public static int getRealOnLineTimeMinutes(long leftTime, String startTime, String endTime) {
        // leftTime is in milliseconds and the result is in seconds. With a 22:00 start: at 20:00
        // with an hour left, the session ends at 21:00, before the start, so 3600 is returned. At
        // 21:30 with an hour left, the session would pass 22:00, so 1800, the seconds up to the
        // start, is returned. At 23:00, inside the window, the start is today's 22:00 and the
        // result is -3600.
        long now = currentTimeMillis();
        long startTimeLong = getStartTime(now, startTime, endTime);
        long realTime = now + leftTime;

        if (realTime < startTimeLong) {
            return (int) (leftTime / 1000);
        } else {
            return (int) ((startTimeLong - now) / 1000);
        }
    }

    /**
     * Prints the three window checks for a fixed timestamp with a 22:00:00-11:00:00 window, for
     * running by hand.
     */
    public static void main(String[] args) {
        boolean check = checkUnderTime(1593784501000L , "22:00:00","11:00:00");
        System.out.println(check);
        boolean check1 = checkUnderTimeAndAllow(1593784501000L, 3 * 60 * 60 * 1000, "22:00:00","11:00:00");
        System.out.println(check1);
        boolean check2 = checkFiveWarning(1593784501000L, "22:00:00","11:00:00");
        System.out.println(check2);
    }
}
