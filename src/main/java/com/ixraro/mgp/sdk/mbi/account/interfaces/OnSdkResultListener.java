package com.ixraro.mgp.sdk.mbi.account.interfaces;

import android.app.Activity;

/**
 * 账号SDK回调游戏的接口
 */
public interface OnSdkResultListener {
    /**
     * 初始化结果
     */
    void onInitResult(boolean success, String msg);

    /**
     * 登录结果
     */
    void onLoginResult(boolean success, String msg, String oid, String token, String account, String type);

    /**
     * 登出
     */
    void onLogout();

    /**
     * 切换账号结果
     */
    void onSwitchUser(boolean success, String msg, String oid, String token, String account, String type);

    /**
     * 查看支付记录
     */
    void onCallPayHistory(Activity activity);

    /**
     * 启动客服中心
     */
    void onCallBackServiceCenter(Activity activity);
}
