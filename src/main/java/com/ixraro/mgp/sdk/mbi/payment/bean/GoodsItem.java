/*
 * Holds one purchasable item that is passed into pay(...) and on to each PayWayAble. The
 * constructor sets every field, and afterwards only the price can change. It implements
 * Serializable so TenPayImpl and TencentQQPayImpl can put the whole object into a Bundle with
 * putSerializable.
 */
package com.ixraro.mgp.sdk.mbi.payment.bean;

import java.io.Serializable;

/**
 * 商品信息
 */
public class GoodsItem implements Serializable {

    private String goods_id;
    private String goods_name;
    private double goods_price;
    private String goods_describe;
    private String goods_number;
    private String goods_icon;
    private String goods_register_id;
    private int type;

    public GoodsItem(String goods_id, String goods_name, double goods_price, String goods_describe,
                     String goods_number, String goods_icon, String goods_register_id, int type) {
        this.goods_id = goods_id;
        this.goods_name = goods_name;
        this.goods_price = goods_price;
        this.goods_describe = goods_describe;
        this.goods_number = goods_number;
        this.goods_icon = goods_icon;
        this.goods_register_id = goods_register_id;
        this.type = type;
    }

    public String getGoods_name() {
        return goods_name;
    }

    /**
     * The double price is converted with String.valueOf, so 6 comes back as "6.0" and 0.1 as
     * "0.1". PhoneCardPayImpl, Mo9PayImpl and UPPayImpl pass this string on unchanged.
     */
    public String getGoods_price() {
        return String.valueOf(goods_price);
    }

    public void setGoods_price(double goods_price) {
        this.goods_price = goods_price;
    }

    public String getGoods_describe() {
        return goods_describe;
    }

    public String getGoods_register_id() {
        return goods_register_id;
    }
}
