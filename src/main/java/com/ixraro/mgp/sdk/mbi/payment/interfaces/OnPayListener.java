/*
 * Callbacks the payment flow reports to its caller: success together with the payment method,
 * failure, or cancellation.
 */
package com.ixraro.mgp.sdk.mbi.payment.interfaces;

/**
 * 支付结果回调
 */
public interface OnPayListener {

    void onPaySuccess(boolean success, String payWay);

    void onPayFailed();

    void payCancel();
}
