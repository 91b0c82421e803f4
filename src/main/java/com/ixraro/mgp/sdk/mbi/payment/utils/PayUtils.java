/*
 * Static helpers for the payment code: an exact multiply, a click throttle, a manifest meta-data
 * read and an MD5 hex string.
 */
package com.ixraro.mgp.sdk.mbi.payment.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.math.BigDecimal;
import java.security.MessageDigest;

/**
 * 支付工具类
 */
public class PayUtils {

    private static long lastClickTime;

    /**
     * 精确乘法
     */
    public static double mul(String v1, String v2) {
        // Both arguments are parsed as decimal strings, so "0.1" times "3" gives exactly 0.3
        // before the final conversion to double. A non-numeric string throws
        // NumberFormatException.
        return new BigDecimal(v1).multiply(new BigDecimal(v2)).doubleValue();
    }

    /**
     * 两次点击间隔小于ms毫秒时为快速点击
     */
    public static boolean isFastClick(int ms) {
        // lastClickTime is one static value shared by all callers and is updated on every call,
        // even a fast one. With ms 500, calls 300 ms apart return false, then true.
        long time = System.currentTimeMillis();
        boolean fast = time - lastClickTime < ms;
        lastClickTime = time;
        return fast;
    }

    /**
     * 读取 meta-data CYMG_TQ_APP_ID (QQ钱包AppId)
     */
    public static String getTQAppId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A missing meta-data bundle, a missing key or any exception all give an empty string,
            // never null.
            if (info.metaData != null && info.metaData.get("CYMG_TQ_APP_ID") != null) {
                return String.valueOf(info.metaData.get("CYMG_TQ_APP_ID"));
            }
        } catch (Exception e) {
            CYPayLog.e(e);
        }
        return "";
    }

    public static boolean testIsEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    public static class MD5 {
        /**
         * 小写十六进制MD5
         */
        public static String getMessageDigest(byte[] buffer) {
            try {
                byte[] md = MessageDigest.getInstance("MD5").digest(buffer);
                StringBuilder sb = new StringBuilder();
                for (byte b : md) {
                    // Masking with 0xff turns each signed byte into 0..255 so %02x prints two
                    // digits; for example, -1 becomes "ff". The 16-byte digest therefore yields 32
                    // characters.
                    sb.append(String.format("%02x", b & 0xff));
                }
                return sb.toString();
            } catch (Exception e) {
                return null;
            }
        }
    }
}
