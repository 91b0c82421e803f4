/*
 * Starts a WeChat payment for one goods item in three asynchronous steps and reports the outcome
 * through PayResultListener. doPay checks connectivity, initialises the CYMGWeixinPay singleton
 * with the configured WeChat app id and, if the client is usable, marks the payment screen busy
 * and calls weixinPostOrder. That places the order, passes the server's reply to wechatPaySign,
 * and hands the signed fields to CYMGWeixinPay.doPay, whose listener reports the result. Every
 * reported result, success or failure, carries the same code "p00004" and the given order_id.
 */
package com.ixraro.mgp.sdk.mbi.payment.way.impl;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixraro.mgp.sdk.mbi.payment.bean.GoodsItem;
import com.ixraro.mgp.sdk.mbi.payment.bean.WeChatPay;
import com.ixraro.mgp.sdk.mbi.payment.config.CyPayConfig;
import com.ixraro.mgp.sdk.mbi.payment.network.CyPayNetwork;
import com.ixraro.mgp.sdk.mbi.payment.ui.CYPaymentActivity;
import com.ixraro.mgp.sdk.mbi.payment.utils.CYPayLog;
import com.ixraro.mgp.sdk.mbi.payment.utils.MyToast;
import com.ixraro.mgp.sdk.platform.plugin.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.mbi.payment.way.inf.PayResultListener;
import com.ixraro.mgp.sdk.mbi.payment.way.inf.PayWayAble;
import com.ixraro.mgp.sdk.mbi.payment.way.weixin.CYMGWeixinPay;
import com.ixraro.mgp.sdk.platform.utils.NetWorkUtils;

/**
 * Implements PayWayAble for WeChat; the payWay argument of doPay is not read here.
 */
public class WeChatPayImpl implements PayWayAble {
    @Override
    public void doPay(final Activity activity,
                      CyPayConfig cyPayConfig, String payWay,
                      final String order_id, final GoodsItem goodsItem, final PayResultListener resultListener) {
        // With no network connection nothing is requested; the else branch only shows a toast and
        // resultListener gets no call, and the same holds when the WeChat client is not usable.
        if (NetWorkUtils.isNetworkConnected(activity)) {
            // init must run before isAvailable, because isAvailable returns false while the
            // singleton has no IWXAPI; calling init on every payment also re-registers the app id
            // from cyPayConfig.
            CYMGWeixinPay.getInstance().init(
                    activity,
                    cyPayConfig.getWxAppId());
            if (CYMGWeixinPay.getInstance().isAvailable()) {
                CYPayLog.d("微信支付->开始");
                // The payment fragment is flagged as busy before the asynchronous order request
                // starts.
                CYPaymentActivity.getFragmentHandleAble().payIng(true);
                weixinPostOrder(activity, order_id, goodsItem, resultListener);

            } else {
                MyToast.showToast(activity, ResourcesUtil.getString("mgp_sdk_2_0_pay_wechat_not_use"));
            }
        } else {

            MyToast.showToast(activity, activity.getString(ResourcesUtil.getString("mgp_payment_net_error_toast_txt")));

        }
    }

    /**
     * Chains two requests: the order request's String reply is the input of the signing request,
     * so signing runs only after ordering succeeds, and the wallet is opened only after signing
     * succeeds.
     */
    private void weixinPostOrder(final Activity activity, final String order_id, GoodsItem goodsItem, final PayResultListener resultListener) {
        CyPayNetwork.getInstance().wechatPay(goodsItem.getGoods_price(), goodsItem.getGoods_name(),
                goodsItem.getGoods_register_id(), order_id,
                new CyPayNetwork.OnRequestListener<String>() {
                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onSuccess(String result) {
                        CYPayLog.d("微信支付->下单成功:" + (TextUtils.isEmpty(result) ? "" : result));
                        // The raw order reply is sent on to be signed as it is; its contents are
                        // not parsed here.
                        CyPayNetwork.getInstance().wechatPaySign(
                                result,
                                new CyPayNetwork.OnRequestListener<WeChatPay>() {
                                    @Override
                                    public void onFinish() {
                                    }

                                    @Override
                                    public void onSuccess(WeChatPay weChatPay) {
                                        CYPayLog.d("微信支付->下单之后签名成功:"
                                                + (weChatPay != null ? weChatPay
                                                .toString() : ""));
                                        // Copies the seven signed fields into the WeChat request;
                                        // the listener is kept in CYMGWeixinPay's public
                                        // mWeixinPayListener field rather than called here.
                                        CYMGWeixinPay
                                                .getInstance()
                                                .doPay(weChatPay.getApp_id(),
                                                        weChatPay.getNonceStr(),
                                                        weChatPay.getPackageValue(),
                                                        weChatPay.getPartner_id(),
                                                        weChatPay.getPrepayId(),
                                                        weChatPay.getTimeStamp(),
                                                        weChatPay.getSign(),
                                                        new CYMGWeixinPay.WeixinPayListener() {
                                                            @Override
                                                            public void onSuccess() {
                                                                CYPayLog.d("微信支付->成功");
                                                                // Success and failure from the wallet pass the same
                                                                // order_id and code; only the boolean differs.
                                                                resultListener.onPayResult(true, order_id, "p00004");

                                                            }

                                                            @Override
                                                            public void onError() {
                                                                CYPayLog.d("微信支付->失败");
                                                                resultListener.onPayResult(false, order_id, "p00004");

                                                            }
                                                        });
                                    }

                                    @Override
                                    public void onFailed(String error) {
                                        CYPayLog.d("微信支付->下单之后签名失败:"
                                                + (TextUtils.isEmpty(error) ? ""
                                                : error));
                                        // A signing failure is reported to the listener first, and
                                        // then its message is shown in a toast on the activity.
                                        resultListener.onPayResult(false, order_id, "p00004");

                                        Toast.makeText(activity, error,
                                                Toast.LENGTH_SHORT).show();
                                    }
                                });
                    }

                    @Override
                    public void onFailed(String error) {
                        CYPayLog.d("微信支付->下单失败:" + (TextUtils.isEmpty(error) ? "" : error));
                        // An ordering failure ends the chain, so no signing request is made.
                        resultListener.onPayResult(false, order_id, "p00004");

                        Toast.makeText(activity, error, Toast.LENGTH_SHORT)
                                .show();
                    }
                });

    }
}
