/*
 * Runs onNoDoubleClick only when more than MIN_CLICK_DELAY_TIME ms have passed since the last
 * accepted click; each instance keeps its own lastClickTime.
 */
package com.ixraro.mgp.sdk.mbi.account.interfaces;

import android.view.View;

import java.util.Calendar;

/**
 * 防止按钮重复点击的接口
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {

    public static final int MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = 0;

    @Override
    public void onClick(View view) {
        Calendar calendar = Calendar.getInstance();
        long currentTime = calendar.getTimeInMillis();
        // The first click always passes because lastClickTime starts at 0.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(view);
        }
    }

    /**
     * view 的点击事件
     */
    protected abstract void onNoDoubleClick(View view);
}
