/*
 * Entry point of the payment SDK. init takes a context and a settings bundle; pay starts a
 * purchase of one GoodsItem for the given token, account, user and order, and reports through the
 * OnPayListener.
 */
package com.ixraro.mgp.sdk.mbi.payment.interfaces;

import android.content.Context;
import android.os.Bundle;

import com.ixraro.mgp.sdk.mbi.payment.bean.GoodsItem;

/**
 * 支付SDK对外接口
 */
public interface PaymentAble {

    void init(Context context, Bundle bundle);

    void pay(String token, String accountId, String userId, String orderId,
             GoodsItem goodsItem, OnPayListener onPayListener);
}
