/*
 * Requests an order string through AliHuaBeiSign and always reports an unpaid result with payWay
 * "p00010". On success it only logs the string and shows the unavailable toast; on failure it
 * shows the server message. onFinish does nothing.
 */
package com.ixraro.mgp.sdk.mbi.payment.way.impl;

import android.app.Activity;
import android.widget.Toast;

import com.ixraro.mgp.sdk.mbi.payment.bean.GoodsItem;
import com.ixraro.mgp.sdk.mbi.payment.config.CyPayConfig;
import com.ixraro.mgp.sdk.mbi.payment.network.CyPayNetwork;
import com.ixraro.mgp.sdk.mbi.payment.utils.CYPayLog;
import com.ixraro.mgp.sdk.mbi.payment.utils.MyToast;
import com.ixraro.mgp.sdk.mbi.payment.way.inf.PayResultListener;
import com.ixraro.mgp.sdk.mbi.payment.way.inf.PayWayAble;
import com.ixraro.mgp.sdk.platform.plugin.utils.ResourcesUtil;

/**
 * 支付宝花呗: 服务器签名取得orderString; 本包未集成支付宝SDK,按未支付回调
 */
public class AliHuabeiImpl implements PayWayAble {
    @Override
    public void doPay(final Activity activity, CyPayConfig cyPayConfig, String userId, final String orderId,
                      GoodsItem goodsItem, final PayResultListener resultListener) {
        CyPayNetwork.getInstance().AliHuaBeiSign(cyPayConfig.getAppKey(), goodsItem, orderId, new CyPayNetwork.OnRequestListener<String>() {
            @Override
            public void onSuccess(String orderString) {
                CYPayLog.d("花呗签名:" + orderString + ",支付宝SDK不可用");
                MyToast.showToast(activity, ResourcesUtil.getString("mgp_payment_way_unavailable"));
                // The order string is never submitted anywhere, so even a successful sign request
                // ends as a failed payment.
                resultListener.onPayResult(false, orderId, "p00010");
            }

            @Override
            public void onFailed(String msg) {
                // This toast goes through Toast directly rather than MyToast, so MyToast does not
                // cancel it when showing its next message.
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                resultListener.onPayResult(false, orderId, "p00010");
            }

            @Override
            public void onFinish() {
            }
        });
    }
}
