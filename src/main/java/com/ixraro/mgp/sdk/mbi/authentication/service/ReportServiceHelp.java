/*
 * Static helpers that an activity calls to start, stop and restart ReportService as the app moves
 * between foreground and background. startService saves the uid and a start timestamp, sends the
 * ACTION intent, and sets IsStart to record that reporting should run. onStop stores the time the
 * app left the foreground. onResume restarts the service after more than five minutes away, or
 * when IsStart is set but the service is no longer running.
 */
package com.ixraro.mgp.sdk.mbi.authentication.service;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.ixraro.mgp.sdk.mbi.authentication.utils.AuthUtils;
import com.ixraro.mgp.sdk.mbi.authentication.utils.CYAuthLog;
import com.ixraro.mgp.sdk.mbi.authentication.utils.SharedPreferencesUtils;

public class ReportServiceHelp {
    /**
     * Kept from the last start so stopServicie stops the same service; null until startService
     * runs.
     */
    private static Intent intent;
    private static boolean IsStart;
    /**
     * 超过5分钟重新上报在线状态
     */
    private static final long TIME = 5 * 60 * 1000;
    /**
     * 0 means no background time is pending. Only onStop sets it; onResume clears it.
     */
    private static long backTime;

    /**
     * 启动服务
     *
     * @param mActivity
     */
    public static void startService(Activity mActivity, String gameUid) {
        String cls = "com.ixraro.mgp.sdk.mbi.authentication.service.ReportService";
        // A running service is stopped before the new uid and start time are saved and the service
        // is started again.
        if (AuthUtils.isServiceRunning(mActivity, cls)) {
            stopServicie(mActivity);
        }
        SharedPreferencesUtils.getInstance().saveUid(mActivity, gameUid);
        SharedPreferencesUtils.getInstance().saveGameStartTime(mActivity, System.currentTimeMillis() + "");
        intent = new Intent(mActivity, ReportService.class);
        intent.setAction(ReportService.ACTION);
        mActivity.startService(intent);
        CYAuthLog.e("用户在线状态上报->启动服务,gameUid=" + gameUid);
        IsStart = true;
    }

    /**
     * 停止服务--退出游戏时调用
     *
     * @param mActivity
     */
    public static void stopServicie(Activity mActivity) {
        // Cleared before stopping, so onResume's running check no longer restarts the service.
        IsStart = false;
        if (null != mActivity && null != intent) {
            mActivity.stopService(intent);
            CYAuthLog.e("用户在线状态上报->停止服务");
        }
    }


    /**
     * 获得焦点时调用--必须调用!!! 需要在SDK主页面调用该方法
     *
     * @param mActivity
     */
    public static void onResume(Activity mActivity, String gameUid) {
        long time = System.currentTimeMillis();
        CYAuthLog.e("用户在线状态上报->切前台,time=" + time + ",gameUid=" + gameUid);
        // Example: backTime 1,000,000 and a resume at 1,400,000 give 400,000 ms, more than TIME's
        // 300,000, so the service restarts. With no pending backTime, temp is 0 and only the
        // running check below applies.
        long temp = 0 != backTime ? (time - backTime) : 0;
        // Cleared at once so a later resume without a new onStop does not count the same absence
        // again.
        backTime = 0;
        // If the activity is null or the uid empty, the else branch's own checks also fail, so
        // nothing is restarted.
        if ((temp > TIME) && null != mActivity && !TextUtils.isEmpty(gameUid)) {/** 超过5分钟,重新启动 */
            CYAuthLog.e("用户在线状态上报->即将重启服务");
            startService(mActivity, gameUid);
        } else {/** 判断服务是否停止,如果已经停止则重新启动服务 */
            if (IsStart && null != mActivity && !TextUtils.isEmpty(gameUid)) {
                String cls = "com.ixraro.mgp.sdk.mbi.authentication.service.ReportService";
                if (!AuthUtils.isServiceRunning(mActivity, cls)) {/** 服务被系统杀掉了,onResume()重启服务 */
                    CYAuthLog.e("用户在线状态上报->服务被系统杀掉,onResume()重启服务");
                    startService(mActivity, gameUid);
                }
            }
        }
    }


    /**
     * 停止焦点时调用--必须调用!!! 需要在SDK主页面调用该方法
     *
     * @param mActivity
     */
    public static void onStop(Activity mActivity) {
        boolean isRunningForeground = AuthUtils.isAppOnForeground(mActivity);
        // Only a stop that leaves the app out of the foreground sets backTime; a later such stop
        // overwrites it with the newer time.
        if (!isRunningForeground) {
            long time = System.currentTimeMillis();
            CYAuthLog.e("用户在线状态上报->切后台,time:" + time);
            backTime = time;
        }
    }
}
