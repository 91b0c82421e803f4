/*
 * Opens the web payment page by adding a WebFragment to the payment container. Its arguments are
 * the order id, the config's debug mode, the user id and the whole GoodsItem. The page's outcome
 * goes to the listener with payWay "p00005". Unlike the card pages, no toast is shown here.
 */
package com.ixraro.mgp.sdk.mbi.payment.way.impl;

import android.app.Activity;
import android.os.Bundle;

import com.ixraro.mgp.sdk.mbi.payment.bean.GoodsItem;
import com.ixraro.mgp.sdk.mbi.payment.config.CyPayConfig;
import com.ixraro.mgp.sdk.mbi.payment.ui.CYPaymentActivity;
import com.ixraro.mgp.sdk.mbi.payment.ui.TenPayFragment;
import com.ixraro.mgp.sdk.mbi.payment.way.inf.PayResultListener;
import com.ixraro.mgp.sdk.mbi.payment.way.inf.PayWayAble;

/**
 * Q币支付: 打开财付通网页
 */
public class TenPayImpl implements PayWayAble {
    @Override
    public void doPay(Activity activity, CyPayConfig cyPayConfig, String userId, String orderId,
                      GoodsItem goodsItem, PayResultListener resultListener) {
        WebFragment fragment = new WebFragment();
        fragment.resultListener = resultListener;
        Bundle bundle = new Bundle();
        bundle.putString("order_id", orderId);
        bundle.putInt("debug_mode", cyPayConfig.getDebugMode());
        bundle.putString("uid", userId);
        // putSerializable works here because GoodsItem implements Serializable.
        bundle.putSerializable("goods_item", goodsItem);
        fragment.setArguments(bundle);
        CYPaymentActivity.getFragmentHandleAble().add(fragment);
    }

    public static class WebFragment extends TenPayFragment {
        private PayResultListener resultListener;

        @Override
        public void onPayResult(boolean success) {
            if (resultListener != null) {
                resultListener.onPayResult(success, getArguments().getString("order_id"), "p00005");
            }
        }
    }
}
