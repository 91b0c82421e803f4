/*
 * Starts a phone card payment by adding a CardFragment to the payment container, with uid,
 * order_id and the price string as arguments. When a result arrives, the page shows an error toast
 * on failure and forwards the outcome to the listener with payWay "p00007".
 */
package com.ixraro.mgp.sdk.mbi.payment.way.impl;

import android.app.Activity;
import android.os.Bundle;

import com.ixraro.mgp.sdk.mbi.payment.bean.GoodsItem;
import com.ixraro.mgp.sdk.mbi.payment.config.CyPayConfig;
import com.ixraro.mgp.sdk.mbi.payment.ui.CYPaymentActivity;
import com.ixraro.mgp.sdk.mbi.payment.ui.PhoneCardFragment;
import com.ixraro.mgp.sdk.mbi.payment.utils.MyToast;
import com.ixraro.mgp.sdk.mbi.payment.way.inf.PayResultListener;
import com.ixraro.mgp.sdk.mbi.payment.way.inf.PayWayAble;
import com.ixraro.mgp.sdk.platform.plugin.utils.ResourcesUtil;

/**
 * 电话卡支付: 打开话费卡表单页
 */
public class PhoneCardPayImpl implements PayWayAble {
    @Override
    public void doPay(Activity activity, CyPayConfig cyPayConfig, String userId, String orderId,
                      GoodsItem goodsItem, PayResultListener resultListener) {
        CardFragment fragment = new CardFragment();
        fragment.resultListener = resultListener;
        Bundle bundle = new Bundle();
        bundle.putString("uid", userId);
        bundle.putString("order_id", orderId);
        // Unlike GameCardImpl, this also passes the price, as the string from getGoods_price.
        bundle.putString("goods_price", goodsItem.getGoods_price());
        fragment.setArguments(bundle);
        CYPaymentActivity.getFragmentHandleAble().add(fragment);
    }

    public static class CardFragment extends PhoneCardFragment {
        private PayResultListener resultListener;

        @Override
        public void onPayResult(boolean result) {
            if (!result) {
                MyToast.showToast(getActivity(), ResourcesUtil.getString("mgp_payment_way_card_toast_error"));
            }
            // resultListener is null for any CardFragment not set up by doPay. In that case the
            // result is dropped after the toast.
            if (resultListener != null) {
                resultListener.onPayResult(result, getArguments().getString("order_id"), "p00007");
            }
        }
    }
}
