/*
 * Declares operations for showing, removing and sizing the floating view and for attaching or
 * detaching it on an activity or FrameLayout container. Each method except getView returns a
 * CYFloating; getView returns the CYFloatingMagnetView itself.
 */
package com.ixraro.mgp.sdk.mbi.floatview;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public interface IFloatingView {
    /**
     * 展示FloatingView
     */
     CYFloating show();

    /**
     * 移除FloatingView
     */
     CYFloating remove();

    /**
     * 设置布局参数
     */
     CYFloating layoutParams(ViewGroup.LayoutParams params);

    /**
     * 增加附着容器
     */
     CYFloating attach(FrameLayout viewGroup);

    /**
     * 在指定activity中增加
     */
     CYFloating attach(Activity activity);

    /**
     * 在指定activity移除
     */
     CYFloating detach(Activity activity);

    /**
     * 在指定容器中移除
     */
     CYFloating detach(FrameLayout container);

    /**
     * 按钮监听
     */
     CYFloating listener(MagnetViewListener listener);

    /**
     * 获取控件
     */
    CYFloatingMagnetView getView();
}
