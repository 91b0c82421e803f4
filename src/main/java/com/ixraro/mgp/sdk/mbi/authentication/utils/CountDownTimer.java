/*
 * Abstract alias of android.os.CountDownTimer; subclasses supply onTick and onFinish.
 */
package com.ixraro.mgp.sdk.mbi.authentication.utils;

/**
 * 倒计时，回调在创建它的线程的Looper上执行
 */
public abstract class CountDownTimer extends android.os.CountDownTimer {

    public CountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}
