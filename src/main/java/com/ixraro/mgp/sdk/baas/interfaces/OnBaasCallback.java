/*
 * Receives the outcome of one gateway request, tagged with the label the caller passed to
 * callFunctionBaas.
 */
package com.ixraro.mgp.sdk.baas.interfaces;

/**
 * BAAS请求回调，在主线程调用，onHandleFinish最后执行
 */
public interface OnBaasCallback {

    void onHandleResult(Object label, String result);

    /**
     * @param code HTTP状态码，无应答或解析失败时为负数
     */
    void onHandleError(Object label, int code, String msg);

    void onHandleFinish(Object label);
}
