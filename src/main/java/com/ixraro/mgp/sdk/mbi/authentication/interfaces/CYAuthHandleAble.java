/*
 * Defines what an authentication handler must provide. It is set up once through init with the
 * debug flag, channel and app identifiers. Auth and real-name requests report back through
 * listener objects. A heartbeat report can be started and stopped for a cyid. The remaining
 * methods are hooks that the host Activity calls from its own lifecycle methods.
 */
package com.ixraro.mgp.sdk.mbi.authentication.interfaces;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public interface CYAuthHandleAble {
    /**
     * 初始化
     */
    void init(Context context, boolean isDebug, int oppChannel, String channelType, String gameId, String appId, String appKey, String socialId, String wftId);

    /**
     * 启动认证服务
     */
    void startAuth(Activity activity, Bundle paramMap, OnSdkAuthListener listener);


    /**
     * 实名认证接口
     */
    void activeAuth(Activity activity, Bundle paramMap, OnActiveAuthListener listener);


    /**
     * 开启心跳上报
     */
    void startReportService(Activity activity, final String cyid);

    /**
     * 关闭心跳上报
     */
    void stopReportService(Activity activity);

    /**
     * Takes no arguments and returns nothing, so any effect lives only in the implementing class.
     */
    void switchSuccess();


    /**
     * Activity.onStart()方法内调用
     */
    void onStart(Activity activity);

    /**
     * Activity.onResume()方法内调用
     */
    void onResume(Activity activity, String cyid);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * Activity.onStop()方法内调用
     */
    void onStop(Activity activity);

    /**
     * Activity.onDestroy()方法内调用
     */
    void onDestroy();
}
