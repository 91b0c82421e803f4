/*
 * Shows a floating countdown with an action label, inflated from host-app resources that are
 * looked up by name. startFloatingTimer drives a CountdownUtils countdown. Each tick posts the
 * remaining seconds to timerHandler for display. For types 1 and 2, ticks also fire
 * MagnetViewListener warnings at fixed remaining-second marks, derived from the restricted window
 * set by setUnderTime. Label changes made through updataViewClickText are posted to tvHandle, so
 * setViewClickText runs on the thread that created the view. A tap counts as a click only when the
 * finger lifts within 150 ms and over the label.
 */
package com.ixraro.mgp.sdk.mbi.floatview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixraro.mgp.sdk.mbi.floatview.utils.CYLog;
import com.ixraro.mgp.sdk.mbi.floatview.utils.CountdownUtils;
import com.ixraro.mgp.sdk.mbi.floatview.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.mbi.floatview.utils.TimeUtils;

public class CYFloatingView extends CYFloatingMagnetView {
    /**
     * Longest press, in ms, that still counts as a click; isOnClickEvent measures from
     * mLastTouchDownTime, which ACTION_DOWN records.
     */
    private static final int TOUCH_TIME_THRESHOLD = 150;//单位：毫秒

    private MagnetViewListener mMagnetViewListener;
    private long mLastTouchDownTime;

    private TextView floating_timer_tv;
    private LinearLayout root_ly;
    private TextView getFloating_auth_tv;

    private CountdownUtils mCountdownUtils;

    /**
     * Default restricted window, in the HH:mm:ss form TimeUtils expects; it crosses midnight,
     * which TimeUtils handles by moving a day. setUnderTime replaces both bounds and affects only
     * countdowns started after it.
     */
    private String startTime = "22:00:00";
    private String endTime = "08:00:00";
    /**
     * Recomputed from mType at each startFloatingTimer and gates all four warning callbacks, so a
     * type change made during a running countdown does not affect it.
     */
    private boolean isUnder = false;

    private int mType = 0;

    /**
     * Remaining-seconds mark, 600, at which the ten-minute warning fires.
     */
    private final int tenMinute = 10 * 60;

    @SuppressLint("HandlerLeak")
    private Handler tvHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 == 1 && getFloating_auth_tv != null) {
                final Bundle data = msg.getData();
                setViewClickText(data.getInt("type"));
            }
        }
    };

    public CYFloatingView(Context context) {
        super(context, null);
        ResourcesUtil.init(context);
        // ResourcesUtil.init above must run first, because every name here is resolved against the
        // package it captures; passing this as root attaches the inflated layout to this view.
        View view = inflate(context, ResourcesUtil.getLayout("ixraro_floating_view"), this);
        root_ly = view.findViewById(ResourcesUtil.getId("mgp_sdk_float_root_ly"));
        floating_timer_tv = view.findViewById(ResourcesUtil.getId("mgp_sdk_float_timer"));
        getFloating_auth_tv = view.findViewById(ResourcesUtil.getId("mgp_sdk_float_auth"));
    }

    /**
     * Stores the type even when it is unrecognised and then picks the label; the update and switch
     * types also hide the root layout, which stays hidden until showFloating. Any other type falls
     * back to the auth text.
     */
    public void setViewClickText(int type) {
        this.mType = type;
        if (type == CYFloating.VIEW_TEXT_AUTH) {
            getFloating_auth_tv.setText(ResourcesUtil.getString("mgp_float_auth_text"));
        } else if (type == CYFloating.VIEW_TEXT_AUTH_UPDATE) {
            hideFloating();
            getFloating_auth_tv.setText(ResourcesUtil.getString("mgp_float_auth_update_text"));
        } else if (type == CYFloating.VIEW_TEXT_SWITCH) {
            hideFloating();
            getFloating_auth_tv.setText(ResourcesUtil.getString("mgp_float_switch_text"));
        }  else {
            getFloating_auth_tv.setText(ResourcesUtil.getString("mgp_float_auth_text"));
        }
    }

    public void hideFloating() {
        if (root_ly != null) {
            root_ly.setVisibility(View.GONE);
        }
    }

    public void showFloating() {
        if (root_ly != null) {
            root_ly.setVisibility(View.VISIBLE);
        }
    }

    public void setUnderTime(String startTime, String endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    /**
     * Reflects the last run of setViewClickText, so after updataViewClickText the value changes
     * only once tvHandle has handled the message.
     */
    public int getViewClickType() {
        return mType;
    }


    @SuppressLint("HandlerLeak")
    private Handler timerHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            Bundle data = msg.getData();
            long current = data.getLong("current");
            if (current > 0) {
                floating_timer_tv.setText(TimeUtils.secondToTime(current));
            }
        }
    };

    public void startFloatingTimer(final long totalTime) {
        isUnder = (mType == 1 || mType == 2) ? true : false;
        // Seconds until the restricted window begins, capped at totalTime. With totalTime 3600 and
        // the window starting in 1200 s this is 1200; if the countdown ends before the window, it
        // is 3600.
        long currentSeconds = TimeUtils.getRealOnLineTimeMinutes(totalTime * 1000, startTime, endTime);
        // Remaining-seconds value the countdown shows when the window starts: 3600 - 1200 gives
        // 2400. When the window lies beyond the countdown this is 0, and both ban callbacks are
        // skipped.
        final int banTimes = (int) (totalTime - currentSeconds);
        // Five minutes earlier in elapsed time, so with banTimes 2400 the warning fires at 2700
        // remaining.
        final int banFiveWarning = banTimes + 60 * 5;
        // Shows the full time at once, before the first tick arrives.
        floating_timer_tv.setText(TimeUtils.secondToTime(totalTime));
        CountdownUtils.countdownListener cl = new CountdownUtils.countdownListener() {

            @Override
            public void onProgress(long currentProgress) {
                Message msg = new Message();
                Bundle data = new Bundle();
                data.putLong("current", currentProgress);
                msg.setData(data);
                timerHandler.sendMessage(msg);
                bringToFront();
                if (isUnder) {
                    // 剩余10分钟警告
                    if (currentProgress == tenMinute && mMagnetViewListener != null) {
                        mMagnetViewListener.onTimerTenWarning(CYFloatingView.this);
                    }

                    if (currentProgress == tenMinute - 10 && mMagnetViewListener != null) {
                        mMagnetViewListener.onTimerTenWarningDone(CYFloatingView.this);
                    }

                    if (banTimes > 0 && currentProgress == banFiveWarning && mMagnetViewListener != null) {
                        mMagnetViewListener.onBanFiveWarning(CYFloatingView.this);
                    }

                    if (banTimes > 0 && currentProgress == banTimes && mMagnetViewListener != null) {
                        mMagnetViewListener.onBanDone(CYFloatingView.this);
                    }
                }
            }

            @Override
            public void onDone() {
                if (mMagnetViewListener != null) {
                    mMagnetViewListener.onTimerDone(CYFloatingView.this);
                }
            }
        };
        // CountdownUtils keeps its state in static fields, so this replaces the listener of any
        // earlier countdown. Its tick counter resets only in stop, so a restart without
        // stopFloatingTimer first continues from the old count.
        mCountdownUtils = new CountdownUtils(totalTime, cl);
        mCountdownUtils.start();
    }

    /**
     * Clearing the field turns a second call into a no-op; stop also resets the shared tick
     * counter.
     */
    public void stopFloatingTimer() {
        CYLog.dd("float stopFloatingTimer()");
        if (mCountdownUtils != null) {
            mCountdownUtils.stop();
            mCountdownUtils = null;
        }
    }

    public void setMagnetViewListener(MagnetViewListener magnetViewListener) {
        mMagnetViewListener = magnetViewListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        if (event != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mLastTouchDownTime = System.currentTimeMillis();
                    clearAnimation();
                    break;

                case MotionEvent.ACTION_UP:
                    // A click needs both a short press and a lift point inside the label.
                    if (isOnClickEvent()) {
                        final float x = event.getRawX();
                        final float y = event.getRawY();
                        final boolean isAuthView = isAuthView(getFloating_auth_tv, x, y);
                        if (isAuthView) {
                            dealClickEvent();
                        }
                    }
                    break;
            }
        }

        return true;
    }

    /**
     * Compares raw screen coordinates with the view's on-screen rectangle, edges included. With
     * the view at (100, 200) and a size of 80 x 40, a lift with x from 100 to 180 and y from 200
     * to 240 counts.
     */
    private boolean isAuthView (View view, float x, float y){
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        return x >= loc[0] && x <= loc[0] + view.getWidth() && y >= loc[1] && y <= loc[1] + view.getHeight();
    }

    protected void dealClickEvent() {
        if (mMagnetViewListener != null) {
            mMagnetViewListener.onClick(this);
        }
    }

    public void onRemove() {
        if (mMagnetViewListener != null) {
            mMagnetViewListener.onRemove(this);
        }
    }

    /**
     * 本次点击时间是否能算作一次有效点击
     */
    protected boolean isOnClickEvent() {
        return System.currentTimeMillis() - mLastTouchDownTime < TOUCH_TIME_THRESHOLD;
    }

    @Override
    protected void onEndAppear() {
        super.onEndAppear();
    }

    @Override
    protected void onEndHide() {
        super.onEndHide();
    }


    @Override
    public void onAttach() {
        super.onAttach();
        // Dropping pending callbacks restarts the 2-second delay on every attach, so repeated
        // attaches run hideEdgeAnima once, 2 s after the last one.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideEdgeAnima();
            }
        }, 2000);
    }


    /**
     * Packs the type into a message tagged arg1 = 1 for tvHandle, which applies it with
     * setViewClickText on the handler's thread.
     */
    public void updataViewClickText(final int type) {
        final Bundle data = new Bundle();
        data.putInt("type", type);
        final Message msg = new Message();
        msg.setData(data);
        msg.arg1 = 1;
        tvHandle.sendMessage(msg);
    }
}
