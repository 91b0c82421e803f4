package com.ixraro.mgp.sdk.cmbi.utils.network;

/**
 * HttpRequest的结果回调，在发送请求的线程上调用
 */
public interface OnHttpRequestListener {

    /**
     * @param response 响应内容
     * @param errcode  HTTP状态码
     */
    void onSuccess(String response, String errcode);

    void onError(String error);
}
