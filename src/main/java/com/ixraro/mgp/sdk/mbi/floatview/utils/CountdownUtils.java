/*
 * Counts down whole seconds from a total, calling onProgress with the remaining count and calling
 * onDone when the count reaches zero. All state is static, so every instance shares one countdown
 * and the newest constructor's listener receives every tick. With a total of 3, ticks report 3, 2
 * and 1, and onDone follows about 3 s after start.
 */
package com.ixraro.mgp.sdk.mbi.floatview.utils;

import android.os.Handler;

/**
 * 倒计时工具类
 */
public class CountdownUtils {


    private static countdownListener listener;
    /** 起始时间，单位为毫秒 */
    private static long mStartTime;
    /** 当前进度 */
    private static int mCurrent;
    /** 总进度 */
    private static long mTotal;
    /** 定时调度用的Handler */
    private static Handler mHandler = new Handler();

    private static Runnable countdownRunnable = new Runnable() {

        @Override
        public void run() {

            //计算剩余时间
            long time = (mTotal - mCurrent);
            if (null != listener) {
                if (time > 0) {
                    listener.onProgress(time);
                    mCurrent++;
                    //计算需要延时的时间
                    long delayTime = (mCurrent * 1000) - (System.currentTimeMillis() - mStartTime);
                    mHandler.postDelayed(countdownRunnable, delayTime);
                } else {
                    listener.onDone();
                }
            }
        }

    };

    public CountdownUtils(long total, countdownListener listener) {
        mTotal = total;
        this.listener = listener;
    }

    public void start() {

        mStartTime = System.currentTimeMillis();
        if(null != listener){
            // Reports the remaining time, the same value the later ticks report.
            listener.onProgress(mTotal - mCurrent);
            mCurrent++;
        }
        mHandler.postDelayed(countdownRunnable, 1000);
    }

    public void stop() {
        mCurrent=0;
        mHandler.removeCallbacks(countdownRunnable);
    }

    public interface countdownListener{
        void onProgress(long curProgress);
        void onDone();
    }
}
