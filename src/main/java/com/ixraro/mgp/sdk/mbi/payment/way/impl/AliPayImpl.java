/*
 * Reports an unpaid result right away, without a network call, after logging and showing the
 * unavailable toast.
 */
package com.ixraro.mgp.sdk.mbi.payment.way.impl;

import android.app.Activity;

import com.ixraro.mgp.sdk.mbi.payment.bean.GoodsItem;
import com.ixraro.mgp.sdk.mbi.payment.config.CyPayConfig;
import com.ixraro.mgp.sdk.mbi.payment.utils.CYPayLog;
import com.ixraro.mgp.sdk.mbi.payment.utils.MyToast;
import com.ixraro.mgp.sdk.mbi.payment.way.inf.PayResultListener;
import com.ixraro.mgp.sdk.mbi.payment.way.inf.PayWayAble;
import com.ixraro.mgp.sdk.platform.plugin.utils.ResourcesUtil;

/**
 * 天游支付宝支付(连动/网联); 本包未集成支付宝SDK,按未支付回调
 */
public class AliPayImpl implements PayWayAble {

    /**
     * Chooses the payWay code passed back: "p00002" when true, "p00001" when false.
     */
    private final boolean isWangLian;//true 网联, false 连动

    public AliPayImpl(boolean isWangLian) {
        this.isWangLian = isWangLian;
    }

    @Override
    public void doPay(Activity activity, CyPayConfig cyPayConfig, String userId, String orderId,
                      GoodsItem goodsItem, PayResultListener resultListener) {
        CYPayLog.d("支付宝支付不可用,网联:" + isWangLian);
        MyToast.showToast(activity, ResourcesUtil.getString("mgp_payment_way_unavailable"));
        // The callback runs synchronously inside doPay, so the caller receives the result before
        // doPay returns.
        resultListener.onPayResult(false, orderId, isWangLian ? "p00002" : "p00001");
    }
}
