package com.ixraro.mgp.sdk.mbi.account.floatwindow.interfaces;

/**
 * 悬浮窗菜单的触摸事件
 */
public interface FloatWindowTouchEvent {
    /**
     * 菜单外点击或菜单按钮点击后收起菜单
     */
    void onTouchEventMenu(float x, float y);

    /**
     * 菜单中的隐藏悬浮球
     */
    void onTouchEventMenuHideFloat();
}
