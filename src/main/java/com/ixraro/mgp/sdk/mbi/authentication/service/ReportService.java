/*
 * Sends the player's online status to a report URL on a repeating timer, only while the app is in
 * the foreground, using values saved in shared preferences. A start intent carrying ACTION creates
 * one CountDownTimer, and each tick after the first calls startReport. When the timer's 72-hour
 * run ends, it is replaced with a fresh one. Each instance first sends type "1", and after the
 * server answers "1" it switches to the heartbeat type "0"; the timer and onLineType are the state
 * shared by ticks and network callbacks.
 */
package com.ixraro.mgp.sdk.mbi.authentication.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ixraro.mgp.sdk.mbi.authentication.Contants;
import com.ixraro.mgp.sdk.mbi.authentication.utils.AuthUtils;
import com.ixraro.mgp.sdk.mbi.authentication.utils.CYAuthLog;
import com.ixraro.mgp.sdk.mbi.authentication.utils.CountDownTimer;
import com.ixraro.mgp.sdk.mbi.authentication.utils.SharedPreferencesUtils;
import com.ixraro.mgp.sdk.volley.Volley;
import com.ixraro.mgp.sdk.volley.interfaces.callback.OnNetworkCallBack;
import com.ixraro.mgp.sdk.volley.param.UrlParam;
import com.ixraro.mgp.sdk.volley.request.BeanRequest;

import java.net.URLEncoder;

/**
 * @ClassName: ReportService
 * @Description:在线状态上报服务
 */
public class ReportService extends Service {

    public static final String ACTION = "REPORT_SERVICE_ACTION";
    private CountDownTimer timer;
    /**
     * 在线状态上报开启时长--72小时
     */
    private final long TOTAL_TIME = 3 * 24 * 60 * 60 * 1000;
    /**
     * 在线状态上报间隔--1分钟
     */
    private final long INTERVAL_TIME = 1 * 60 * 1000;
    /**
     * Counts timer ticks for the whole service instance and is not reset when the timer is
     * recreated, so only the instance's first tick is skipped.
     */
    private int num;

    /** "1":上线 "0":心跳 */
    private String onLineType = "1";


    public ReportService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        CYAuthLog.e("ReportService->onStartCommand()");
        // With the base class's sticky default, a system restart can deliver a null intent, and
        // this check then leaves the timer unstarted.
        if (null != intent && ACTION.equals(intent.getAction())) {
            startReportTimer();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 启动计时器--72小时
     */
    private void startReportTimer() {
        // The null check stops repeated start intents from creating a second timer; the running
        // one just continues.
        if (null == timer) {
            timer = new CountDownTimer(TOTAL_TIME, INTERVAL_TIME) {
                @Override
                public void onTick(long millisUntilFinished) {
                    num++;
                    /** 前台才上报 */
                    if (num > 1 && AuthUtils.isAppOnForeground(ReportService.this)) {
                        startReport();
                    }
                }

                @Override
                public void onFinish() {
                    // stopTimer must run first because it nulls timer, and startReportTimer only
                    // builds a timer when timer is null; in the other order reporting would stop
                    // after 72 hours.
                    stopTimer();
                    startReportTimer();
                }
            };
            timer.start();
        }
    }

    /**
     * 开始上报
     */
    private void startReport() {
        CYAuthLog.e("用户在线状态上报开始,type=" + ("1".equals(onLineType) ? "上线" : "心跳"));
        try {
            int debug = SharedPreferencesUtils.getInstance().getDebugMode(this);
            // Only the device id is URL-encoded; the other values go into UrlParam as read.
            String deviceId = URLEncoder.encode(SharedPreferencesUtils.getInstance().getDeviceId(this), "UTF-8");
            UrlParam urlParam = new UrlParam();
            urlParam.put("gid", SharedPreferencesUtils.getInstance().getGid(this));
            urlParam.put("aid", SharedPreferencesUtils.getInstance().getUid(this));
            // "sn" carries the game start time that ReportServiceHelp.startService saves before
            // each start.
            urlParam.put("sn", SharedPreferencesUtils.getInstance().getGameStartTime(this));
            urlParam.put("type", onLineType);
            urlParam.put("pi", SharedPreferencesUtils.getInstance().getPI(this));
            urlParam.put("di", deviceId);
            urlParam.put("t", System.currentTimeMillis());
            String url = Contants.URL.getReportURL(debug, Contants.URL.ONLINE_REPORT + urlParam.toString());
            CYAuthLog.e("用户在线状态上报URL:" + url);
            BeanRequest request = new BeanRequest<>(0, url, "doStartReport", new OnNetworkCallBack<String>() {
                @Override
                public String onResultParser(Object tag, String resultMessage) {
                    CYAuthLog.e("用户在线状态上报结果: " + ("1".equals(resultMessage) ? "成功" : "失败"));
                    return resultMessage;
                }

                @Override
                public void onHandleResult(Object tag, String value) {
                    // Only a body of exactly "1" counts as success. The first success moves
                    // onLineType from "1" to "0", so the online report is sent once and heartbeats
                    // follow. Any other reply leaves the type unchanged, and the next tick sends
                    // "1" again.
                    if ("1".equals(value)) {/** 成功 */
                        if ("1".equals(onLineType)) {
                            onLineType = "0";
                        }
                    }
                }

                @Override
                public void onHandleError(Object tag, int code, String message) {
                    // On a network error the type keeps its value, so an unconfirmed online report
                    // is sent again on the next tick.
                    CYAuthLog.e("用户在线状态上报失败,errorCode:" + code + ",message:" + message);
                    if ("1".equals(onLineType)) {
                        onLineType = "1";
                    }
                }

                @Override
                public void onHandleFinish(Object tag) {
                }
            });
            Volley.getInstance().execute(request);
        } catch (Exception e) {
            // Any exception while reading preferences or building the request is only logged; that
            // tick sends nothing and the type keeps its value.
            CYAuthLog.e("用户在线状态上报异常:" + e.toString());
            if ("1".equals(onLineType)) {
                onLineType = "1";
            }
        }
    }


    @Override
    public void onDestroy() {
        CYAuthLog.e("ReportService->onDestroy()");
        onLineType = "1";
        stopSelf();
        // Cancels and drops the timer so its ticks stop once the service is destroyed.
        stopTimer();
        super.onDestroy();
    }

    /**
     * 停止计时器
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

}
