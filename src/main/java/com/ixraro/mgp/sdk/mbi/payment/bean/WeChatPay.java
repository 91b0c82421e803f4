/*
 * Holds the values of one WeChat payment request: app id, partner id, prepay id, nonce, package,
 * timestamp and signature. Every field is final and set once by the constructor, so an instance
 * cannot change after it is built.
 */
package com.ixraro.mgp.sdk.mbi.payment.bean;

public class WeChatPay {

    private final String app_id;
    private final String nonceStr;
    private final String packageValue;
    private final String partner_id;
    private final String prepayId;
    private final String timeStamp;
    private final String sign;

    /**
     * All seven parameters are Strings, so swapping two arguments still compiles; callers must
     * keep this exact order.
     */
    public WeChatPay(String app_id, String nonceStr, String packageValue, String partner_id, String prepayId, String timeStamp, String sign) {
        this.app_id = app_id;
        this.nonceStr = nonceStr;
        this.packageValue = packageValue;
        this.partner_id = partner_id;
        this.prepayId = prepayId;
        this.timeStamp = timeStamp;
        this.sign = sign;
    }

    public String getApp_id() {
        return app_id;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getPartner_id() {
        return partner_id;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getSign() {
        return sign;
    }

    /**
     * Prints every field, the signature included.
     */
    @Override
    public String toString() {
        return "WeChatPay{" +
                "app_id='" + app_id + '\'' +
                ", nonceStr='" + nonceStr + '\'' +
                ", packageValue='" + packageValue + '\'' +
                ", partner_id='" + partner_id + '\'' +
                ", prepayId='" + prepayId + '\'' +
                ", timeStamp='" + timeStamp + '\'' +
                ", sign='" + sign + '\'' +
                '}';
    }
}
