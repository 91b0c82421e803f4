/*
 * Contract of the reporting SDK. init sets it up, each event method reports one kind of user or
 * game action, and getDeviceId returns the device id. The last three methods are hooks that
 * MbiImpl uses to enable or disable its upload task and to shut down its task center.
 */
package com.ixraro.mgp.sdk.cmbi.interfaces;

import android.content.Context;

public interface Mbiable {
    /**
     * MBI初始化
     */
    void init(Context context, String appKey, String cmbiId, String gameVersionName, String sdkVersionName,
              String deviceId);

    /**
     * 启动调用
     */
    void start();

    /**
     * 登录调用
     */
    void login(String roleid, int logintype, String userid);

    /**
     * 登录按钮调用
     */
    void loginBtn();

    /**
     * 游戏事件调用
     */
    void gameEvent(String eventName, String eventId);

    /**
     * 支付按钮调用
     */
    void payBtn(int paytype, String errorcode, int amount, String payname);

    /**
     * 注册按钮调用
     */
    void registerBtn();

    /**
     * 注册
     */
    void register(String regtype);

    /**
     * 崩溃异常捕获
     */
    void CrashError(String crashtype, String errortype);

    /**
     * 页面跳转
     */
    void pageBtn(String pagename, String stayid);

    /**
     * 接口调用
     */
    void sdkInterface(String typeparams, String interfaceparams);

    /**
     * 认证调用
     */
    void auth(String typeparams, String interfaceparams);

    /**
     * 获取deviceid
     */
    String getDeviceId();

    /**
     * In MbiImpl, this enables the upload task if init has created it.
     */
    void onResume();

    /**
     * In MbiImpl, this disables the upload task if init has created it.
     */
    void onStop();

    /**
     * In MbiImpl, this shuts down the current task center.
     */
    void onDestroy();
}
