/*
 * Contract the payment method classes implement: doPay receives the activity, config, user, order
 * and goods, and reports its outcome through the PayResultListener.
 */
package com.ixraro.mgp.sdk.mbi.payment.way.inf;

import android.app.Activity;

import com.ixraro.mgp.sdk.mbi.payment.bean.GoodsItem;
import com.ixraro.mgp.sdk.mbi.payment.config.CyPayConfig;

/**
 * 支付方式
 */
public interface PayWayAble {

    void doPay(Activity activity, CyPayConfig cyPayConfig, String userId, String orderId,
               GoodsItem goodsItem, PayResultListener resultListener);
}
