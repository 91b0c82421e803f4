/*
 * Receives either the fetched FloatWindow configuration or a bare error.
 */
package com.ixraro.mgp.sdk.mbi.account.floatwindow.interfaces;

import com.ixraro.mgp.sdk.mbi.account.bean.FloatWindow;

/**
 * 悬浮窗配置请求结果
 */
public interface FloatWindowListener {
    void onSuccess(FloatWindow floatWindow);

    void onError();
}
