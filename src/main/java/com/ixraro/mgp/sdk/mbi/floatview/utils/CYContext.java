/*
 * Finds the process's Application with no setup by calling ActivityThread.currentApplication
 * through reflection, and caches it; on failure it logs and returns null, and the next call tries
 * again.
 */
package com.ixraro.mgp.sdk.mbi.floatview.utils;

import android.app.Application;

/**
 * 获取当前进程的Application，无需初始化
 */
public class CYContext {

    private static Application application;

    public static Application getApplication() {
        if (application == null) {
            try {
                application = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (Exception e) {
                CYLog.e(e);
            }
        }
        return application;
    }
}
