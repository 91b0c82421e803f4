package com.ixraro.mgp.sdk.mbi.account.floatwindow.interfaces;

/**
 * 悬浮窗菜单按钮的处理接口
 */
public interface FloatWindowHandleAble {
    /**
     * 打开用户中心
     */
    void onFloatOpenUserCenter();

    /**
     * 打开客服中心
     */
    void onFloatOpenServiceCenter();

    /**
     * 打开论坛
     */
    void onFloatOpenBBS();

    /**
     * 打开我的代金券
     */
    void onFloatOpenMyVoucher();
}
