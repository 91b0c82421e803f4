/*
 * Requests a TN through upPay with the price string and order id, then always reports an unpaid
 * result with payWay "p00003". On success it logs the TN and shows the unavailable toast; on
 * failure it shows the server message.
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
 * 银联支付: 服务器下单取得TN; 本包未集成银联支付控件,TN无法提交,按未支付回调
 */
public class UPPayImpl implements PayWayAble {
    @Override
    public void doPay(final Activity activity, CyPayConfig cyPayConfig, String userId, final String orderId,
                      GoodsItem goodsItem, final PayResultListener resultListener) {
        // A result is reported only from onSuccess or onFailed; onFinish is empty and reports
        // nothing.
        CyPayNetwork.getInstance().upPay(goodsItem.getGoods_price(), orderId, new CyPayNetwork.OnRequestListener<String>() {
            @Override
            public void onSuccess(String tn) {
                CYPayLog.d("银联TN:" + tn + ",银联支付控件不可用");
                MyToast.showToast(activity, ResourcesUtil.getString("mgp_payment_way_unavailable"));
                // The TN is only logged, so even a successful request ends as a failed payment.
                resultListener.onPayResult(false, orderId, "p00003");
            }

            @Override
            public void onFailed(String msg) {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                resultListener.onPayResult(false, orderId, "p00003");
            }

            @Override
            public void onFinish() {
            }
        });
    }
}
