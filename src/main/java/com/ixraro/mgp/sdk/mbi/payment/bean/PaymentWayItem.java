/*
 * Describes one payment method parsed from a server JSON object, and is the type PaymentAdapter
 * casts its list entries to. Only the two activity texts can be changed after parsing. A non-empty
 * activity_describe_title is what makes PaymentAdapter show the activity badge.
 */
package com.ixraro.mgp.sdk.mbi.payment.bean;

import org.json.JSONObject;

/**
 * 支付方式
 */
public class PaymentWayItem {

    private String payment_id;
    private String payment_name;
    private int sort;
    private String activity_describe_title;
    private String activity_describe;

    /**
     * Uses optString and optInt, so a missing key gives an empty string or 0 instead of throwing.
     * The JSONObject itself must not be null, because every line calls a method on it.
     */
    public static PaymentWayItem fromJson(JSONObject object) {
        PaymentWayItem item = new PaymentWayItem();
        item.payment_id = object.optString("payment_id");
        item.payment_name = object.optString("payment_name");
        item.sort = object.optInt("sort");
        item.activity_describe_title = object.optString("activity_describe_title");
        item.activity_describe = object.optString("activity_describe");
        return item;
    }

    public String getPayment_id() {
        return payment_id;
    }

    public String getPayment_name() {
        return payment_name;
    }

    public int getSort() {
        return sort;
    }

    public String getActivity_describe_title() {
        return activity_describe_title;
    }

    public void setActivity_describe_title(String activity_describe_title) {
        this.activity_describe_title = activity_describe_title;
    }

    public String getActivity_describe() {
        return activity_describe;
    }

    public void setActivity_describe(String activity_describe) {
        this.activity_describe = activity_describe;
    }
}
