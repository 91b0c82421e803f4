package com.ixraro.mgp.sdk.platform.plugin;

import android.app.Application;
import android.os.Bundle;

import com.ixraro.mgp.sdk.platform.base.AbstractBase;
import com.ixraro.mgp.sdk.platform.bean.Goods;

/**
 * 业务插件基类：CYPlugin.json 中配置的插件，按插件名接收 currencyReqMet 请求，并收到SDK结果回调
 */
public abstract class AbstractCurrencyPlugin extends AbstractBase {

    /**
     * 插件资源初始化，创建插件后立即调用
     */
    public abstract void initCurrencyRes(Application application);

    /**
     * 游戏方通过插件名调用的方法
     */
    public abstract void currencyReqMet(String method, String... params);

    public void initSuccess() {
    }

    public void initFailed() {
    }

    public void loginSuccess(Bundle cpData) {
    }

    public void loginFailed() {
    }

    public void loginCancel() {
    }

    public void switchUserSuccess(Bundle cpData) {
    }

    public void switchUserFailed() {
    }

    public void paySuccess(String orderId, Goods goods) {
    }

    public void payFailed(String orderId, Goods goods) {
    }

    public void payCancel(String orderId, Goods goods) {
    }

    public void payVerifySuccess(String orderId, double amount) {
    }

    public void payVerifyFailed(String orderId, double amount) {
    }

    public void exitGame() {
    }

    public void exitShowGameDialog() {
    }
}
