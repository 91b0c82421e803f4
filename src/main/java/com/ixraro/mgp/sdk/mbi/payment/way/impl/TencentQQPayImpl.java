/*
 * Hands the payment to CYMGQQPay with a bundle holding the order id and the GoodsItem. The
 * listener is wrapped so that a failed result shows a toast before being passed on unchanged.
 */
package com.ixraro.mgp.sdk.mbi.payment.way.impl;

import android.app.Activity;
import android.os.Bundle;

import com.ixraro.mgp.sdk.mbi.payment.bean.GoodsItem;
import com.ixraro.mgp.sdk.mbi.payment.config.CyPayConfig;
import com.ixraro.mgp.sdk.mbi.payment.utils.MyToast;
import com.ixraro.mgp.sdk.mbi.payment.way.inf.PayResultListener;
import com.ixraro.mgp.sdk.mbi.payment.way.inf.PayWayAble;
import com.ixraro.mgp.sdk.mbi.payment.way.qq.CYMGQQPay;
import com.ixraro.mgp.sdk.platform.plugin.utils.ResourcesUtil;

/**
 * QQ钱包支付
 */
public class TencentQQPayImpl implements PayWayAble {
    @Override
    public void doPay(final Activity activity, CyPayConfig cyPayConfig, String userId, String orderId,
                      GoodsItem goodsItem, final PayResultListener resultListener) {
        Bundle bundle = new Bundle();
        bundle.putString("order_id", orderId);
        bundle.putSerializable("goods_item", goodsItem);
        // The wrapper forwards the msg and payWay it receives, so those values come from
        // CYMGQQPay, not from this class.
        CYMGQQPay.getInstance().TencentQQPay(activity, bundle, new PayResultListener() {
            @Override
            public void onPayResult(boolean success, String msg, String payWay) {
                if (!success) {
                    MyToast.showToast(activity, ResourcesUtil.getString("mgp_peyment_tencent_qq_pay_fail"));
                }
                // resultListener is not null-checked, so doPay needs a non-null listener.
                resultListener.onPayResult(success, msg, payWay);
            }
        });
    }
}
