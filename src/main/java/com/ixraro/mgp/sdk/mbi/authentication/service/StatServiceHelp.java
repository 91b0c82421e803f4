/*
 * Starts StatService with its ACTION intent unless it is already running, and stops it with the
 * intent kept from that start.
 */
package com.ixraro.mgp.sdk.mbi.authentication.service;

import android.app.Activity;
import android.content.Intent;

import com.ixraro.mgp.sdk.mbi.authentication.utils.AuthUtils;

public class StatServiceHelp {
    /**
     * Set only when start actually launches the service; stop does nothing while it is null, for
     * example when the service was already running when start was called.
     */
    private static Intent intent;

    /**
     * 启动服务
     *
     * @param mActivity
     */
    public static void start(Activity mActivity) {
        String cls = "com.ixraro.mgp.sdk.mbi.authentication.service.StatService";
        if (!AuthUtils.isServiceRunning(mActivity, cls)) {
            intent = new Intent(mActivity, StatService.class);
            intent.setAction(StatService.ACTION);
            mActivity.startService(intent);
        }
    }

    /**
     * 停止服务--退出游戏时调用
     *
     * @param mActivity
     */
    public static void stop(Activity mActivity) {
        if (null != mActivity && null != intent) {
            mActivity.stopService(intent);
        }
    }
}
