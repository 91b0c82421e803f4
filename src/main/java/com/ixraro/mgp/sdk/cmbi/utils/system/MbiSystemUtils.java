/*
 * Gathers device facts as static helpers: carrier, build fields, root check, screen size, install
 * and boot time, CPU load and frequency, and memory. Most file or service failures are caught and
 * logged, and the method then returns "", 0 or false instead of throwing. The exceptions are the
 * screen helpers and getMemoryUsageMB, which call through without a guard. The CPU-load and
 * frequency helpers read /proc and /sys through readFirstLine, which throws on an empty file so
 * they fall back.
 */
package com.ixraro.mgp.sdk.cmbi.utils.system;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.ixraro.mgp.sdk.cmbi.utils.MbiLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * 设备与系统信息
 */
public class MbiSystemUtils {

    /**
     * 1024 * 1024 = 1048576 bytes, used to turn byte counts from MemoryInfo into megabytes.
     */
    private static final long MB = 1024 * 1024;

    /**
     * 运营商名称，取不到时为空串
     */
    public static String getOperator(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String name = tm.getSimOperatorName();
            // A null carrier name is returned as the empty string, the same as a failure.
            return name == null ? "" : name;
        } catch (Exception e) {
            MbiLog.e(e);
            return "";
        }
    }

    public static String getProduct() {
        return Build.PRODUCT;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * 是否root：常见位置存在su
     */
    public static boolean getRootAhth() {
        // Returns true as soon as any listed path exists; only these fixed locations are checked.
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sbin/su", "/vendor/bin/su"};
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    public static int getScreenHeightSize(WindowManager windowManager) {
        return getMetrics(windowManager).heightPixels;
    }

    public static int getScreenWidthSize(WindowManager windowManager) {
        return getMetrics(windowManager).widthPixels;
    }

    private static DisplayMetrics getMetrics(WindowManager windowManager) {
        DisplayMetrics metrics = new DisplayMetrics();
        // Fills the metrics from the default display, so both screen helpers report that display's
        // size in pixels.
        windowManager.getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    /**
     * APP首次安装时间，取不到时为0
     */
    public static long getInstallTime(Context context) {
        try {
            // firstInstallTime is in milliseconds since the epoch; a lookup failure gives 0.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (Exception e) {
            MbiLog.e(e);
            return 0;
        }
    }

    public static String getRadioVersion() {
        return Build.getRadioVersion();
    }

    /**
     * 系统启动时刻
     */
    public static long getBootTime() {
        // elapsedRealtime counts milliseconds since boot, deep sleep included. For example, now
        // 1000000 minus 400000 elapsed gives 600000.
        return System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }

    /**
     * 系统构建时间
     */
    public static Long getBuildTime() {
        return Build.TIME;
    }

    /**
     * 总CPU使用率(百分比)，由/proc/stat相隔100ms的两次采样算出，取不到时为空串
     */
    public static String getTotalCpuUsage() {
        try {
            long[] first = readCpuStat();
            // Blocks the calling thread for about 100 ms between samples. An interrupt ends up in
            // the catch and yields "".
            Thread.sleep(100);
            long[] second = readCpuStat();
            // Only the differences between the two samples count, giving the load over the 100 ms
            // window rather than since boot.
            long total = second[0] - first[0];
            long idle = second[1] - first[1];
            // A zero or negative total delta would divide by zero, so the method returns ""
            // instead.
            if (total <= 0) {
                return "";
            }
            // Example: a total delta of 200 and an idle delta of 150 give (200 - 150) * 100 / 200
            // = 25, returned as "25"; integer division truncates.
            return String.valueOf((total - idle) * 100 / total);
        } catch (Exception e) {
            MbiLog.e(e);
            return "";
        }
    }

    /**
     * @return {总时间, 空闲时间}
     */
    private static long[] readCpuStat() throws IOException {
        // The first line of /proc/stat is the aggregate "cpu" line. Its label is items[0], which
        // the loop skips while summing every numeric column.
        String[] items = readFirstLine("/proc/stat").trim().split("\\s+");
        long total = 0;
        for (int i = 1; i < items.length; i++) {
            total += Long.parseLong(items[i]);
        }
        // In that line's column order (user, nice, system, idle, ...), idle is the fourth number,
        // which sits at index 4 after the label.
        return new long[]{total, Long.parseLong(items[4])};
    }

    /**
     * 当前CPU频率(kHz)，取不到时为0
     */
    public static int getCurCpuFreq() {
        try {
            // Only cpu0's current frequency is read, and the value must parse as an int.
            return Integer.parseInt(readFirstLine("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq").trim());
        } catch (Exception e) {
            MbiLog.e(e);
            return 0;
        }
    }

    /**
     * 总内存(MB)，取不到时为0
     */
    public static long getMemoryTotalMB() {
        try {
            BufferedReader br = new BufferedReader(new FileReader("/proc/meminfo"));
            try {
                for (String line; (line = br.readLine()) != null; ) {
                    if (line.startsWith("MemTotal:")) {
                        // Strips every non-digit, so "MemTotal:  3987564 kB" becomes 3987564, and
                        // / 1024 gives 3894 MB.
                        return Long.parseLong(line.replaceAll("\\D", "")) / 1024;
                    }
                }
            } finally {
                br.close();
            }
        } catch (Exception e) {
            MbiLog.e(e);
        }
        // Reached when no MemTotal line exists or reading fails.
        return 0;
    }

    /**
     * 已用内存(MB)
     */
    public static long getMemoryUsageMB(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        // Used memory is total minus available, so 4294967296 total and 1073741824 available give
        // 3221225472 / 1048576 = 3072 MB.
        return (info.totalMem - info.availMem) / MB;
    }

    private static String readFirstLine(String path) throws IOException {
        BufferedReader br = new BufferedReader(new FileReader(path));
        try {
            String line = br.readLine();
            // An empty file raises IOException, so the callers fall back to "" or 0 instead of
            // parsing null.
            if (line == null) {
                throw new IOException("empty " + path);
            }
            return line;
        } finally {
            br.close();
        }
    }
}
