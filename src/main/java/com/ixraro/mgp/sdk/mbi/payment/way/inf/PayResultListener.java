package com.ixraro.mgp.sdk.mbi.payment.way.inf;

/**
 * 支付方式结果回调
 */
public interface PayResultListener {

    /**
     * @param success 是否支付成功
     * @param msg     订单号
     * @param payWay  支付方式ID
     */
    void onPayResult(boolean success, String msg, String payWay);
}
