/*
 * Is the payment entry point, reached only through a lazily created singleton. The host must call
 * init first: it stores the context, sets up resource lookup and the security module, and builds
 * the shared CyPayConfig, saving the WeChat ids to preferences. pay then shows a confirmation
 * dialog; on confirm it hands the order and config to CYPaymentActivity through a static setter
 * and starts that activity, while declining or dismissing the dialog reports payCancel.
 */
package com.ixraro.mgp.sdk.mbi.payment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.ixraro.mgp.sdk.mbi.payment.bean.GoodsItem;
import com.ixraro.mgp.sdk.mbi.payment.config.CyPayConfig;
import com.ixraro.mgp.sdk.mbi.payment.customView.PayCustomDialog;
import com.ixraro.mgp.sdk.mbi.payment.interfaces.OnPayListener;
import com.ixraro.mgp.sdk.mbi.payment.interfaces.PaymentAble;
import com.ixraro.mgp.sdk.mbi.payment.network.CyPayNetwork;
import com.ixraro.mgp.sdk.mbi.payment.ui.CYPaymentActivity;
import com.ixraro.mgp.sdk.mbi.payment.utils.CYPayLog;
import com.ixraro.mgp.sdk.platform.plugin.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.mbi.account.utils.SharedPreferencesUtils;
import com.ixraro.mgp.sdk.security.CYSecurity;

public class CYPaymentSDK implements PaymentAble {

    /**
     * 单例模式 - 静态内部类
     */
    private static class SingleHolder {
        /**
         * Built when SingleHolder is first touched, on the first getInstance call; class
         * initialization makes this happen once.
         */
        private static PaymentAble INSTANCE = new CYPaymentSDK();
    }

    /**
     * 私有化防止反射
     */
    private CYPaymentSDK() {
        // While INSTANCE is still being built, getInstance returns null, so the first construction
        // passes; any later construction, such as by reflection, sees the existing instance and
        // throws.
        if (getInstance() != null) {
            throw new RuntimeException("禁止使用反射来创建对象!");
        }
    }

    public static PaymentAble getInstance() {
        return SingleHolder.INSTANCE;
    }


    /**
     * Kept across calls so that pay can see whether a confirmation dialog is already showing.
     */
    private PayCustomDialog customDialog;
    /**
     * Set by init; pay uses it to build the dialog and start the activity, so init must come
     * first.
     */
    private Context context;
    private CyPayConfig cyPayConfig;

    /**
     * 初始化SDK
     *
     * @param context 应用上下文
     * @param bundle  初始化参数值
     */
    @Override
    public void init(Context context, Bundle bundle) {
        this.context = context;
        ResourcesUtil.init(context);

        // Runs on every init call, so later calls pass their new keys to the security module even
        // though cyPayConfig keeps the first values.
        CYSecurity.getInstance().init(
                bundle.getString("appkey"),
                bundle.getString("appsecret"),
                bundle.getString("cmbiId"),
                bundle.getString("channelid"),
                bundle.getBoolean("landscape")
        );

        // Only the first init builds the config and saves the WeChat ids; later calls reuse it and
        // ignore new bundle values for it. A missing "debugmode" key reads as 0, which is
        // MODE_RELEASE.
        if (cyPayConfig == null) {
            cyPayConfig = new CyPayConfig(context,
                    bundle.getString("appkey"),
                    bundle.getString("appsecret"),
                    bundle.getString("cmbiId"),
                    bundle.getString("channelid"),
                    bundle.getBoolean("landscape"),
                    bundle.getInt("debugmode"),
                    bundle.getBoolean("showlog"),
                    bundle.getString("weixin_app_id"),
                    bundle.getString("weixin_partner_id")
            );

            saveInitParam(context, bundle);
        }

        // The network layer is re-initialised on every call with the context and the config kept
        // from the first call.
        CyPayNetwork.getInstance().init(context, cyPayConfig);
        CYPayLog.setDebugLog(bundle.getBoolean("showlog"));
    }

    /**
     * 发起支付
     *
     * @param token         用户的登录信息(必传)
     * @param accountId     账号ID
     * @param userId        用户ID
     * @param orderId       商户订单号(必传)
     * @param goodsItem     商品必传信息封装(必传)
     * @param onPayListener 支付回调
     **/
    @Override
    public void pay(String token, String accountId, String userId, String orderId,
                    GoodsItem goodsItem, final OnPayListener onPayListener) {

        // Returns without a callback when a confirmation is already on screen, so a double tap
        // does not stack dialogs.
        if (customDialog != null && customDialog.isShowing())
            return;

        customDialog = new PayCustomDialog(context);
        customDialog.setTitle("提示");
        // The price and name are wrapped in inline HTML font tags for red, bold emphasis.
        customDialog.setMessage("是否确认以 ￥" + "<strong><font color='#FF0000'>" + goodsItem.getGoods_price() + "</font></strong>" + " 的价格购买一个应用内商品 “" + "<strong><font color='#FF0000'>" + goodsItem.getGoods_name() + "</font></strong>" + "” ?");
        customDialog.setYesOnclickListener("继续购买",
                new PayCustomDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        customDialog.dismiss();
                        // The order data is handed over through a static setter before the
                        // activity starts, because the Intent carries no extras.
                        CYPaymentActivity.setPayInfo(token, accountId, userId, orderId, goodsItem, cyPayConfig, onPayListener);
                        Intent intent = new Intent(context, CYPaymentActivity.class);
                            context.startActivity(intent);
                    }
                });
        customDialog.setNoOnclickListener("取消", new PayCustomDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                // dismiss, unlike cancel, does not fire the cancel listener below, so payCancel is
                // reported once.
                customDialog.dismiss();
                onPayListener.payCancel();
            }
        });

        // Covers closing the dialog without pressing either button, such as with the back key.
        customDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                onPayListener.payCancel();
            }
        });
        customDialog.show();
    }

    /**
     * Any exception is swallowed so that storage failures never stop init.
     */
    private void saveInitParam(Context context, Bundle bundle) {
        try {
            SharedPreferencesUtils.putAndApply(context, "weixin_app_id", bundle.getString("weixin_app_id"));
            SharedPreferencesUtils.putAndApply(context, "weixin_partner_id", bundle.getString("weixin_partner_id"));
        } catch (Exception ignored) {

        }
    }
}
