/*
 * Keeps one process-wide CYFloatingView and places it in an activity's content frame. attach
 * records the container through a weak reference, and show creates the view once and adds it to
 * that container if one is set. If show comes first, a later attach adds the existing view. The
 * timer, text, listener and visibility calls only forward to the view, so they do nothing before
 * show or after remove has run. remove stops the timer at once, then detaches the view and drops
 * it on the main thread.
 */
package com.ixraro.mgp.sdk.mbi.floatview;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.ixraro.mgp.sdk.mbi.floatview.utils.CYContext;
import com.ixraro.mgp.sdk.mbi.floatview.utils.CYLog;

import java.lang.ref.WeakReference;

/**
 * 单例 执行调用之前 实例化调用至show方法
 */
public class CYFloating implements IFloatingView {


    /**
     * Both flags are copied into the view only when ensureFloatingView creates it, so changing
     * them afterwards does not affect an existing view.
     */
    private boolean isMovable = true;
    private boolean isHideEdge = false;

    /**
     * A weak reference does not keep the content frame alive, so getContainer returns null once
     * the frame has been collected.
     */
    private WeakReference<FrameLayout> mContainer;
    private ViewGroup.LayoutParams mLayoutParams;
    private CYFloatingView cyFloatingView;
    /**
     * Read only by dip2px, which needs it for the screen density.
     */
    private Activity mActivity;


    public static final int VIEW_TEXT_AUTH           = 0;
    public static final int VIEW_TEXT_AUTH_UPDATE    = 1;
    public static final int VIEW_TEXT_SWITCH         = 2;

    /**
     * While the holder is first being initialised, INSTANCE is still null, so that first
     * construction passes. Any later construction, for example through reflection, finds the
     * instance already set and throws.
     */
    private CYFloating() {
        if (getInstance() != null) {
            throw new RuntimeException("禁止使用反射来创建对象!");
        }
    }


    public static CYFloating getInstance() {
        return SingleHolder.INSTANCE;
    }

    /**
     * The nested holder class is initialised on the first getInstance call, and class
     * initialisation makes that creation happen only once across threads.
     */
    private static class SingleHolder {
        private static CYFloating INSTANCE = new CYFloating();
    }


    public CYFloating setIsMovable(boolean isMovable) {
        CYLog.dd("float setIsMovable(): isMovable-> " + isMovable);
        this.isMovable = isMovable;
        return this;
    }

    public CYFloating setIsHideEdge(boolean isHideEdge) {
        CYLog.dd("float setIsHideEdge(): isHideEdge - >" + isHideEdge);
        this.isHideEdge = isHideEdge;
        return this;
    }

    public CYFloating startTimer(long delayTime) {
        CYLog.dd("float startTimer()");
        if (cyFloatingView != null)
            cyFloatingView.startFloatingTimer(delayTime);
        return this;
    }

    public CYFloating stopTimer() {
        CYLog.dd("float stopTimer()");
        if (cyFloatingView != null)
            cyFloatingView.stopFloatingTimer();
        return this;
    }

    /**
     * 初始化悬浮框点击的效果文字
     */
    public CYFloating setViewClickText(int type) {
        CYLog.dd("float setViewClickText(): type->" + type);
        if (cyFloatingView != null)
            cyFloatingView.setViewClickText(type);
        return this;
    }

    /**
     * 隐藏悬浮框
     */
    public CYFloating hideFloating() {
        CYLog.dd("float hideFloating()");
        if (cyFloatingView != null)
            cyFloatingView.hideFloating();
        return this;
    }

    /**
     * 打开悬浮框
     */
    public CYFloating showFloating() {
        CYLog.dd("float showFloating()");
        if (cyFloatingView != null)
            cyFloatingView.showFloating();
        return this;
    }

    /**
     * 更新悬浮框文字
     */
    public CYFloating updataViewClickText(int type) {
        CYLog.dd("float updataViewClickText() : type -> " + type);
        if (cyFloatingView != null)
            cyFloatingView.updataViewClickText(type);
        return this;
    }

    /**
     * 设置防沉迷时间
     */
    public CYFloating setUnderTime(String UnderStratTime, String UnderEndTime) {
        CYLog.dd("float setUnderTime() : startTime -> " + UnderStratTime + " endTime -> " + UnderEndTime);
        if (cyFloatingView != null)
            cyFloatingView.setUnderTime(UnderStratTime, UnderEndTime);
        return this;
    }

    /**
     * This only stores the params for the next creation. layoutParams, by contrast, also applies
     * them to a view that already exists.
     */
    public CYFloating setLayoutParams(ViewGroup.LayoutParams params) {
        this.mLayoutParams = params;
        return this;
    }

    @Override
    public CYFloating remove() {
        CYLog.dd("float remove start()");
        // The timer is stopped on the calling thread. The view removal is posted to the main
        // looper so that it runs on the UI thread.
        stopTimer();
        (new Handler(Looper.getMainLooper())).post(new Runnable() {
            public void run() {
                // The check runs when the task executes. If a second remove is queued before the
                // first one runs, it finds null and returns.
                if (cyFloatingView == null) return;
                if (getContainer() != null) {
                    getContainer().removeView(cyFloatingView);
                }
                // Clearing the field lets the next show build a new view.
                cyFloatingView = null;
            }
        });
        return this;
    }

    @Override
    public CYFloating show() {
        CYLog.dd("float show start()");
        ensureFloatingView();
        return this;
    }

    @Override
    public CYFloating attach(Activity activity) {
        CYLog.dd("float attach start()");
        mActivity = activity;
        // If the content frame cannot be found, a null container reaches the else branch and the
        // recorded container is cleared.
        attach(getActivityRoot(activity));
        return this;
    }

    @Override
    public CYFloating attach(FrameLayout container) {
        // A view can have only one parent, so it is removed from the old container before being
        // added to the new one. If it is already in the target container, nothing happens.
        if (container != null && cyFloatingView != null) {
            if (cyFloatingView.getParent() == container) return this;
            if (getContainer() != null && cyFloatingView.getParent() == getContainer()) {
                getContainer().removeView(cyFloatingView);
            }
            mContainer = new WeakReference<>(container);
            container.addView(cyFloatingView);
        } else {
            // When there is no view yet, or the container is null, only the container is recorded.
            // ensureFloatingView adds the view later.
            mContainer = new WeakReference<>(container);
        }
        return this;
    }

    @Override
    public CYFloating detach(Activity activity) {
        CYLog.dd("float attach detach()");
        detach(getActivityRoot(activity));
        return this;
    }

    @Override
    public CYFloating detach(FrameLayout container) {
        if (cyFloatingView != null &&  container != null) {
            container.removeView(cyFloatingView);
        }
        // The stored container is forgotten only when it matches the one passed in, so detaching
        // an older activity keeps the current container.
        if (getContainer() == container) mContainer = null;
        return this;
    }

    @Override
    public CYFloatingMagnetView getView() {
        return cyFloatingView;
    }

    @Override
    public CYFloating listener(MagnetViewListener magnetViewListener) {
        if (cyFloatingView != null)
            cyFloatingView.setMagnetViewListener(magnetViewListener);
        return this;
    }

    @Override
    public CYFloating layoutParams(ViewGroup.LayoutParams params) {
        this.mLayoutParams = params;
        if (cyFloatingView != null) cyFloatingView.setLayoutParams(params);
        return this;
    }

    private FrameLayout getContainer() {
        if (mContainer == null) return null;
        return mContainer.get();
    }

    private void ensureFloatingView() {
        // Locking stops two threads from building two views. The early return means repeated show
        // calls reuse the first view.
        synchronized (this) {
            if (cyFloatingView != null) return;
            cyFloatingView = new CYFloatingView(CYContext.getApplication());

            ViewGroup.LayoutParams params = mLayoutParams;
            if (params == null) {
                params = getParams();
            }
            cyFloatingView.setLayoutParams(params);
            cyFloatingView.setIsMovable(isMovable);
            cyFloatingView.setIsHideEdge(isHideEdge);
            addViewToWindow(cyFloatingView);
        }
    }

    private void addViewToWindow(View view) {
        // Without a container, the view exists but is not in any layout until attach adds it.
        if (getContainer() == null) return;
        getContainer().addView(view);
    }

    private FrameLayout getActivityRoot(Activity activity) {
        try {
            // If the content view is not a FrameLayout, the cast throws, and the catch turns this
            // into a null return.
            return activity == null ? null : (FrameLayout) activity.getWindow().getDecorView().findViewById(Window.ID_ANDROID_CONTENT);
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    private FrameLayout.LayoutParams getParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.TOP | Gravity.START;
        // The default places the view at the top start with a 48dp top margin. For example, at
        // density 3.0 this gives 48 * 3 + 0.5 = 144.5, which truncates to 144 pixels.
        params.setMargins(0, dip2px(48f), params.rightMargin, 0);
        return params;
    }

    private int dip2px(float dipValue) {
        // With no activity attached yet, the method returns 150 pixels whatever value is passed
        // in.
        if(mActivity == null)
            return 150;

        final float scale = mActivity.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel rather than
        // truncating them.
        return (int) (dipValue * scale + 0.5f);
    }
}
