/*
 * Reports playing time for the anti-addiction check every five minutes for up to 72 hours after a
 * start intent. startTimerTask reads the app key and debug mode and creates a single
 * CountDownTimer. From its second tick on, each tick calls doStartReport. That method reads the
 * current user id and anti-addiction type, signs them with the app key and a timestamp, and sends
 * a request whose reply is only logged.
 */
package com.ixraro.mgp.sdk.mbi.authentication.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ixraro.mgp.sdk.mbi.authentication.Contants;
import com.ixraro.mgp.sdk.mbi.authentication.utils.CYAuthLog;
import com.ixraro.mgp.sdk.mbi.authentication.utils.CountDownTimer;
import com.ixraro.mgp.sdk.mbi.authentication.utils.CySignOnLine;
import com.ixraro.mgp.sdk.mbi.authentication.utils.DateUtils;
import com.ixraro.mgp.sdk.mbi.authentication.utils.SharedPreferencesUtils;
import com.ixraro.mgp.sdk.volley.Volley;
import com.ixraro.mgp.sdk.volley.interfaces.callback.OnNetworkCallBack;
import com.ixraro.mgp.sdk.volley.param.UrlParam;
import com.ixraro.mgp.sdk.volley.request.BeanRequest;

public class StatService extends Service {
    public static final String ACTION = "STAT_SERVICE_ACTION";
    private final long TOTAL_TIME = 3 * 24 * 60 * 60 * 1000;// 总共开启时长--72小时
    private final long INTERVAL_TIME = 5 * 60 * 1000;// 间隔时间--5分钟
    private CountDownTimer countDownTimer;

    private String cyid, appkey;// 用户ID/游戏APPkey
    private int fcmtype;
    private int debug;
    /**
     * Tick counter for this instance; because of the num > 1 check the first tick sends no report.
     */
    private int num;// 统计计数器

    public StatService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as after a sticky restart, starts no timer.
        if (null != intent && ACTION.equals(intent.getAction())) {
            startTimerTask();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 启动计时器，72小时
     */
    private void startTimerTask() {
        // appkey and debug are re-read on every start intent, even when the timer already exists
        // and is not recreated.
        appkey = SharedPreferencesUtils.getInstance().getAppKey(this);
        debug = SharedPreferencesUtils.getInstance().getDebugMode(this);
        if (null == countDownTimer) {// 启动统计
            countDownTimer = new CountDownTimer(TOTAL_TIME, INTERVAL_TIME) {
                @Override
                public void onTick(long millisUntilFinished) {
                    num++;
                    if (num > 1) {// 实时统计
                        doStartReport();
                    }
                }

                @Override
                public void onFinish() {

                }
            };
            countDownTimer.start();
        }
    }

    /**
     * 防沉迷时长统计
     */
    private void doStartReport() {
        /** 读取用户id和防沉迷类型,读取失败时防沉迷类型记为0 */
        try {
            // If getAuthUid throws, cyid keeps the value from the previous report (null before
            // any), and fcmtype is set to 0 below.
            cyid = SharedPreferencesUtils.getInstance().getAuthUid(this);
            fcmtype = SharedPreferencesUtils.getInstance().getFcmType(this);

        } catch (Exception e) {
            fcmtype = 0;
        }
        try {
            UrlParam urlParam = new UrlParam();
            // The 14-digit yyyyMMddHHmmss value is both sent as "date" and fed into the sign, so
            // both must come from this one variable.
            String date = DateUtils.long2String(DateUtils.currentTimeMillis(), "yyyyMMddHHmmss");
            urlParam.put("cyid", cyid);
            urlParam.put("date", date);
            urlParam.put("fcmtype", fcmtype);
            urlParam.put("gametime", 1);
            urlParam.put("gametype", appkey);
            // The sign is computed from cyid, appkey and date, so changing how any of these is
            // sent must be matched in the getSign arguments.
            urlParam.put("sign", CySignOnLine.getSign(cyid, appkey, date));
            urlParam.url(true);
            // The host part depends on debug mode and appkey; the report path and query string are
            // appended to it.
            String url = Contants.URL.getUserURL(debug, appkey)
                    + Contants.URL.PLATFORM_USER_REPORT + urlParam.toString();
            CYAuthLog.e("防沉迷时长上报URL:" + url);
            BeanRequest request = new BeanRequest<>(
                    0, url, "doStartReport",
                    new OnNetworkCallBack<String>() {
                        @Override
                        public String onResultParser(Object tag, String resultMessage) {
                            CYAuthLog.d("防沉迷时长上报结果: " + resultMessage);
                            return resultMessage;
                        }

                        // The result, error and finish callbacks do nothing, so a failed report is
                        // not retried; the next tick simply sends a new one.
                        @Override
                        public void onHandleResult(Object tag, String value) {

                        }

                        @Override
                        public void onHandleError(Object tag, int code, String message) {

                        }

                        @Override
                        public void onHandleFinish(Object tag) {

                        }
                    });
            // Any exception while building or queuing the request is ignored, and that tick sends
            // nothing.
            Volley.getInstance().execute(request);
        } catch (Exception e) {}
    }

    @Override
    public void onDestroy() {
        stopSelf();
        // Cancels and drops the timer so ticks stop once the service is destroyed.
        stopTimer();
        super.onDestroy();
    }

    /**
     * 停止计时器
     */
    private void stopTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
