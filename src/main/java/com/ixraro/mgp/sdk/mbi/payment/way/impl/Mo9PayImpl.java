/*
 * Sends the price string, name and order id to mo9Pay and always reports an unpaid result with
 * payWay "p00006". On success it only logs the returned target address and shows the unavailable
 * toast; on failure it shows the server message.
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
 * 摩9支付: 服务器下单取得支付网关地址; 本包没有摩9支付页,按未支付回调
 */
public class Mo9PayImpl implements PayWayAble {
    @Override
    public void doPay(final Activity activity, CyPayConfig cyPayConfig, String userId, final String orderId,
                      GoodsItem goodsItem, final PayResultListener resultListener) {
        // getGoods_price already returns the price as a string, for example "6.0" for 6. The
        // anonymous listener reads activity, orderId and resultListener, which is why those
        // parameters are declared final.
        CyPayNetwork.getInstance().mo9Pay(goodsItem.getGoods_price(), goodsItem.getGoods_name(), orderId, new CyPayNetwork.OnRequestListener<String>() {
            @Override
            public void onSuccess(String targetUrl) {
                CYPayLog.d("摩9支付地址:" + targetUrl + ",摩9支付不可用");
                MyToast.showToast(activity, ResourcesUtil.getString("mgp_payment_way_unavailable"));
                // The target address is not opened, so a successful request still ends as a failed
                // payment.
                resultListener.onPayResult(false, orderId, "p00006");
            }

            @Override
            public void onFailed(String msg) {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                resultListener.onPayResult(false, orderId, "p00006");
            }

            @Override
            public void onFinish() {
            }
        });
    }
}
