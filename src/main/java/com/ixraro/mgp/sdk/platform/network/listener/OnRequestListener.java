package com.ixraro.mgp.sdk.platform.network.listener;

/**
 * 平台网络请求回调
 */
public interface OnRequestListener<T> {

    void onSuccess(T result);

    void onFailed(String msg);

    void onFinish();
}
