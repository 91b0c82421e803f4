/*
 * Builds payment endpoint addresses: URL holds gateway paths that getURL joins to the gateway
 * host, NOTIFY builds callback and voucher addresses, and prefix turns the mode into a host
 * prefix.
 */
package com.ixraro.mgp.sdk.mbi.payment;

import com.ixraro.mgp.sdk.mbi.payment.config.CyPayConfig;

/**
 * 支付模块服务器地址
 */
public class Contants {

    /**
     * Paths must start with "/" because getURL appends them directly after the host.
     */
    public static class URL {
        //支付方式列表
        public static String PAYWAYLIST = "/gateway/cyou/pay/payway/list.json";
        //银联TN
        public static String UPPAY_TN = "/gateway/cyou/pay/uppay/tn.json";
        //摩9
        public static String MO9_PAY = "/gateway/cyou/pay/mo9/order.json";
        //易宝话费卡
        public static String YEE_PAY = "/gateway/cyou/pay/yeepay/card.json";
        //微信下单
        public static String WEIXIN_POST_ORDER = "/gateway/cyou/pay/weixin/order.json";
        //微信签名
        public static String WEIXIN_SIGN = "/gateway/cyou/pay/weixin/sign.json";
        //一卡通
        public static String ONE_CARD_PAY = "/gateway/cyou/pay/onecard/pay.json";
        //骏卡
        public static String JUN_PAY = "/gateway/cyou/pay/juncard/pay.json";
        //优惠券校验
        public static String VOUCHER_VALIDATE = "/gateway/cyou/pay/vouchers/validate.json";
        //优惠券解锁
        public static String VOUCHER_UNLOCK = "/gateway/cyou/pay/vouchers/unlock.json";
        //QQ钱包下单
        public static String TQPAY = "/gateway/cyou/pay/qqwallet/order.json";
        //支付宝花呗签名
        public static String ALIHUABEI = "/gateway/cyou/pay/alipay/sign.json";
        //Q币页面
        public static String TENPAY = "/gateway/cyou/pay/tenpay/page";

        /**
         * 根据不同的模式获取服务器路径,url须以"/"开头
         */
        public static String getURL(int mode, String url) {
            // Always https; for example, the debug mode puts "t" in front of the gateway host,
            // followed by the path.
            return "https://" + prefix(mode) + "gateway.platform.example" + url;
        }
    }

    /**
     * Callback addresses, built with the same mode prefix as the gateway paths.
     */
    public static class NOTIFY {

        public static String getMo9ReturnUrl(int mode) {
            // Each getter here passes a fixed path through getURL, so it follows the same mode
            // rules.
            return URL.getURL(mode, "/gateway/cyou/pay/mo9/return.json");
        }

        public static String getWeixinPayAppUrl(int mode) {
            return URL.getURL(mode, "/gateway/cyou/pay/weixin/notify.json");
        }

        public static String getOneCardPayNotifyUrl(int mode) {
            return URL.getURL(mode, "/gateway/cyou/pay/onecard/notify.json");
        }

        public static String getTQPayAppUrl(int mode) {
            return URL.getURL(mode, "/gateway/cyou/pay/qqwallet/notify.json");
        }

        public static String getTenpayNotifyUrl(int mode) {
            return URL.getURL(mode, "/gateway/cyou/pay/tenpay/notify.json");
        }

        public static String getTenpayCallBackUrl(int mode) {
            return URL.getURL(mode, "/gateway/cyou/pay/tenpay/callback");
        }

        //优惠券个数
        public static String getVoubcherCount(int mode) {
            // Unlike the gateway, this uses http and a separate voucher host, but the same prefix.
            return "http://" + prefix(mode) + "vouchers.gamesvc.example/user/consume/count";
        }

        //可用优惠券列表
        public static String getVoubcherList(int mode) {
            return "http://" + prefix(mode) + "vouchers.gamesvc.example/user/consume/list";
        }
    }

    /**
     * MODE_DEBUG gives "t", MODE_PRERELEASE gives "y", and any other mode gives no prefix, so the
     * plain host.
     */
    private static String prefix(int mode) {
        return mode == CyPayConfig.MODE_DEBUG ? "t" : mode == CyPayConfig.MODE_PRERELEASE ? "y" : "";
    }
}
