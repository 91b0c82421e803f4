/*
 * Static helpers over Android system services: process name lookup, app and package info, screen
 * size and unit conversion, the soft keyboard, phone identifiers, and a device id cached per
 * appKey. getLocalDeviceId tries the IMEI (only when readPhone is set), then ANDROID_ID, then a
 * random UUID. It stores the first non-empty result so later calls return it unchanged. Several
 * lookups catch failures and return "", 0 or null instead of throwing.
 */
package com.ixraro.mgp.sdk.platform.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.UUID;

/**
 * 平台通用工具
 */
public class PlatformUtils {

    /**
     * Name of the preferences file that holds cached device ids, one key per appKey.
     */
    private static final String DEVICE_PREF = "cy_platform_device";

    /**
     * 根据pid取进程名
     */
    public static String getProcessName(Context context, int pid) {
        // Scans running processes for the given pid. Returns null when the service or the list is
        // unavailable, or when no process matches.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    /**
     * targetSdkVersion 是否高于 23
     */
    public static boolean targetSdkIsOverMarshmallow(Context context) {
        // The comparison is strictly greater than M (API 23), so a target of exactly 23 returns
        // false.
        return context.getApplicationInfo().targetSdkVersion > Build.VERSION_CODES.M;
    }

    /**
     * 本地保存的设备号，按appKey保存，首次生成后不变
     *
     * @param readPhone 已有电话权限时优先使用IMEI
     */
    public static String getLocalDeviceId(Context context, String appKey, boolean readPhone) {
        SharedPreferences sp = context.getSharedPreferences(DEVICE_PREF, Context.MODE_PRIVATE);
        String key = "deviceId_" + appKey;
        // A stored non-empty value is returned at once. readPhone and the phone permission
        // therefore only matter on the first call for an appKey.
        String deviceId = sp.getString(key, "");
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = readPhone ? getIMEI(context) : "";
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = getAndroidId(context);
            }
            if (TextUtils.isEmpty(deviceId)) {
                // Last fallback: a random UUID with its dashes removed, 32 hex characters. Once
                // stored it stays the same until the app's data is cleared.
                deviceId = UUID.randomUUID().toString().replace("-", "");
            }
            // apply writes to disk asynchronously, but the in-memory preferences already hold the
            // value, so an immediate second call sees it.
            sp.edit().putString(key, deviceId).apply();
        }
        return deviceId;
    }

    /**
     * Reads the whole stream in 4 KB chunks and decodes it as UTF-8. The finally block closes the
     * stream even when a read throws.
     */
    public static String inputStreamToString(InputStream is) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int i;
        byte[] bytes = new byte[4096];
        try {
            while ((i = is.read(bytes, 0, bytes.length)) != -1) {
                baos.write(bytes, 0, i);
            }
        } finally {
            is.close();
        }
        return new String(baos.toByteArray(), "utf-8");
    }

    public static String getApplicationName(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            return context.getPackageManager().getApplicationLabel(info).toString();
        } catch (Exception e) {
            PlatformLog.e(e);
            return "";
        }
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // The empty string and the 0 below stand only for a failed package lookup.
        return info == null ? "" : info.versionName;
    }

    public static int getAppVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            PlatformLog.e(e);
            return null;
        }
    }

    /**
     * SDK 文件的根目录（应用私有目录）
     */
    public static String getRootFile(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel. Example: 10dp at density 2.75
        // gives 27.5 + 0.5, which truncates to 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 状态栏高度，取不到为0
     */
    public static int getStatusBarHeightPX(Context context) {
        // Looks up the framework's status_bar_height dimension by name. getIdentifier returns 0
        // when it does not exist, and the height is then 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    public static boolean isAndroidP() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    /**
     * 屏幕真实宽度（含导航栏）
     */
    public static int getRealWidth(WindowManager windowManager) {
        Point point = new Point();
        // getRealSize reflects the display's current rotation, so width and height swap when the
        // screen turns.
        windowManager.getDefaultDisplay().getRealSize(point);
        return point.x;
    }

    /**
     * 屏幕真实高度（含导航栏）
     */
    public static int getRealHeight(WindowManager windowManager) {
        Point point = new Point();
        windowManager.getDefaultDisplay().getRealSize(point);
        return point.y;
    }

    /**
     * 收起软键盘
     */
    public static void dissmisSoftInput(Activity activity) {
        if (activity == null) return;
        // Hiding the keyboard needs the focused view's window token. With no focused view, nothing
        // happens.
        View view = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view != null && imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 本机号码，无权限或取不到时为空串
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getNativePhoneNumber(Context context) {
        // Without phone permission getLine1Number can throw. Any exception, and a null number,
        // become "".
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String number = tm.getLine1Number();
            return number == null ? "" : number;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * IMEI，无权限或取不到时为空串
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Any exception from getDeviceId, including a missing permission, is swallowed and
            // becomes "".
            String imei = tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 设备号：IMEI，取不到时用ANDROID_ID
     */
    public static String getDeviceID(Context context) {
        // Unlike getLocalDeviceId, nothing is cached and there is no UUID fallback. The result can
        // be "" and can change between calls if the permission changes.
        String id = getIMEI(context);
        return TextUtils.isEmpty(id) ? getAndroidId(context) : id;
    }

    @SuppressLint("HardwareIds")
    private static String getAndroidId(Context context) {
        // A null from the settings provider becomes "", so callers can test the result with
        // TextUtils.isEmpty.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
