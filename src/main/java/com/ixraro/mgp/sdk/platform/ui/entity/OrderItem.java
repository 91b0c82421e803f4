/*
 * Immutable value for one row of a recharge history page. All five fields are set once in the
 * constructor and are only read through getters. OrderList.fromJson creates these from server
 * JSON.
 */
package com.ixraro.mgp.sdk.platform.ui.entity;

/**
 * 充值记录中的一条订单
 */
public class OrderItem {

    private final String orderId;
    private final String goodsName;
    private final double price;
    /**
     * 0 待支付，1 充值成功，2 充值失败（对应数组 mgp_order_state_value）
     */
    private final int state;
    /**
     * Stored exactly as the caller gives it. OrderList passes the raw "create_time" number, or 0
     * when that key is absent.
     */
    private final long createTime;

    public OrderItem(String orderId, String goodsName, double price, int state, long createTime) {
        this.orderId = orderId;
        this.goodsName = goodsName;
        this.price = price;
        this.state = state;
        this.createTime = createTime;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public double getPrice() {
        return price;
    }

    public int getState() {
        return state;
    }

    public long getCreateTime() {
        return createTime;
    }
}
