/*
 * Device and input helpers; the device ID comes straight from PlatformUtils.
 */
package com.ixraro.mgp.sdk.mbi.account.utils;

import android.content.Context;
import android.text.TextUtils;

import com.ixraro.mgp.sdk.platform.utils.PlatformUtils;

/**
 * 设备与输入相关的工具
 */
public class SystemUtils {

    public static String getDeviceId(Context context) {
        return PlatformUtils.getDeviceID(context);
    }

    /**
     * 11位大陆手机号，1开头
     */
    public static boolean checkMobileNew(String mobile) {
        // Eleven digits: a 1, then 3 to 9, then nine more; "13912345678" passes, while
        // "12912345678", empty and null fail.
        return !TextUtils.isEmpty(mobile) && mobile.matches("^1[3-9]\\d{9}$");
    }
}
