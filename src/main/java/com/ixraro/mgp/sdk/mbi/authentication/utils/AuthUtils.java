/*
 * Helpers for the auth flow: event reporting that swallows errors, full-screen handling passed to
 * NotchUtil, ActivityManager checks on whether this app's process is in the foreground or a
 * service is running, and filling a dialog Bundle with its tip text.
 */
package com.ixraro.mgp.sdk.mbi.authentication.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.ixraro.mgp.sdk.cmbi.interfaces.MbiCenter;
import com.ixraro.mgp.sdk.platform.utils.NotchUtil;

import java.util.List;

public class AuthUtils {

    /**
     * 防沉迷行为上报；统计未初始化时只记日志
     */
    public static void AuthBiLog(String category, String action) {
        // Goes through CYAuthLog.d, so it shows only when debug logging is on.
        CYAuthLog.d("AuthBiLog " + category + " : " + action);
        // Any reporting exception is caught and logged, so callers never see it.
        try {
            MbiCenter.getInstance().auth(category, action);
        } catch (Exception e) {
            CYAuthLog.e("AuthBiLog e = " + e);
        }
    }

    public static void hideBottomUIMenuForActivity(Activity activity) {
        NotchUtil.hideBottomUIMenuForActivity(activity);
    }

    public static void hideBottomUIMenuForDialog(Dialog dialog) {
        NotchUtil.hideBottomUIMenuForDialog(dialog);
    }

    /**
     * 本应用进程是否在前台
     */
    public static boolean isAppOnForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only the process named exactly as the package counts, so a separate process such as
            // "pkg:remote" does not, and it must have foreground importance.
            if (packageName.equals(process.processName)
                    && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * className的服务是否在运行
     */
    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for all running services rather than a capped number.
        List<ActivityManager.RunningServiceInfo> services = am == null ? null : am.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo service : services) {
            // Matches on the class name only, not on the package that owns the service.
            if (className.equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 认证弹框提示语：需重新认证时用再次认证文案，否则用stringRes
     */
    public static void setAuthTextView(Context context, Bundle bundle, boolean authAgain, int stringRes) {
        // tip is a string resource id, resolved with context.getString and stored under "tipTv",
        // with the flag under "authAgain".
        int tip = authAgain ? ResourcesUtil.getString("mgp_sdk_auth_tourist_tip07") : stringRes;
        bundle.putBoolean("authAgain", authAgain);
        bundle.putString("tipTv", context.getString(tip));
    }
}
