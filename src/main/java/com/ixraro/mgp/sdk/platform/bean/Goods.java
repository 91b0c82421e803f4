/*
 * Describes one purchasable game item, passed around when a payment is made. The constructor fixes
 * the name, the two identifiers and the first number and price. The other fields have defaults and
 * are set through setters, most of which return the object for chaining. The description getter
 * falls back to the name when no description was set. toString and toJSONString both write out the
 * raw field values.
 */
package com.ixraro.mgp.sdk.platform.bean;

import android.text.TextUtils;

/**
 * 游戏商品基本信息
 */
public class Goods {
    /**
     * goodsName, goodsRegisterId and goodsId are final, so they can only be given through the
     * constructor.
     */
    private final String goodsName;//名字
    private final String goodsRegisterId;//注册Id
    private int goodsNumber;//数量
    private double goodsPrice;//总价
    /**
     * Icon, description and pushInfo start as empty strings rather than null, so the text outputs
     * show "" until they are set. gameGoodsId starts as null.
     */
    private String goodsIcon = "";//图标
    private String goodsDescribe = "";//描述

    private final String goodsId; //app对应的商品id
    private String pushInfo = "";//cp 必须透传字段
    private int type = 0;//0:普通金元宝购买商品 1:优惠券
    private String gameGoodsId;//游戏商品的内部id（调用支付时传入）

    /*
    @param goodsName 商品名称
    @param goodsNumber 商品个数
    @param goodsId 在管理台配置的商品的游戏id（管理台中goodsRegisterId）
    @param goodsRegisterId 注册时所设置的goodsId参数，注册时在管理台的补充参数描述
    @param goodsPrice 商品价格
     */
    public Goods(String goodsName, int goodsNumber, String goodsId, String goodsRegisterId, double goodsPrice) {
        this.goodsName = goodsName;
        this.goodsNumber = goodsNumber;
        this.goodsId = goodsId;
        this.goodsRegisterId = goodsRegisterId;
        this.goodsPrice = goodsPrice;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public int getGoodsNumber() {
        return goodsNumber;
    }

    /**
     * Returns void, unlike most setters here, so it cannot take part in a setter chain.
     */
    public void setGoodsNumber(int number) {
        goodsNumber = number;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsRegisterId() {
        return goodsRegisterId;
    }

    public double getGoodsPrice() {
        return goodsPrice;
    }

    public String getGoodsIcon() {
        return goodsIcon;
    }

    public Goods setGoodsIcon(String goodsIcon) {
        this.goodsIcon = goodsIcon;
        return this;
    }

    public Goods setGoodsPrice(double goodsPrice) {
        this.goodsPrice = goodsPrice;
        return this;
    }

    public String getGoodsDescribe() {
        // TextUtils.isEmpty is true for both null and "", so either value returns goodsName
        // instead. toString and toJSONString still print the stored empty value.
        if(TextUtils.isEmpty(goodsDescribe)){
            return goodsName;
        }
        return goodsDescribe;
    }

    public Goods setGoodsDescribe(String goodsDescribe) {
        this.goodsDescribe = goodsDescribe;
        return this;
    }

    public String getPushInfo() {
        return pushInfo;
    }

    public Goods setPushInfo(String pushInfo) {
        this.pushInfo = pushInfo;
        return this;
    }

    public int getType() {
        return type;
    }

    public Goods setType(int type) {
        this.type = type;
        return this;
    }

    public String getGameGoodsId() {
        return gameGoodsId;
    }

    /**
     * Returns void like setGoodsNumber, so it must be called as a separate statement.
     */
    public void setGameGoodsId(String gameGoodsId) {
        this.gameGoodsId = gameGoodsId;
    }

    @Override
    public String toString() {
        return "Goods{" +
                "goodsName='" + goodsName + '\'' +
                ", goodsRegisterId='" + goodsRegisterId + '\'' +
                ", goodsNumber=" + goodsNumber +
                ", goodsPrice=" + goodsPrice +
                ", goodsIcon='" + goodsIcon + '\'' +
                ", goodsDescribe='" + goodsDescribe + '\'' +
                ", goodsId='" + goodsId + '\'' +
                ", pushInfo='" + pushInfo + '\'' +
                ", type=" + type +
                ", gameGoodsId='" + gameGoodsId + '\'' +
                '}';
    }

    /**
     * Builds the JSON text by joining strings. String fields go inside quotes and numbers do not.
     * With the defaults, for example, goodsIcon gives "goodsIcon":"", type gives "type":0, and an
     * unset gameGoodsId gives "gameGoodsId":"null".
     */
    public String toJSONString() {
        return "{" +
                "\"goodsName\":\"" + goodsName + '\"' +
                ", \"goodsRegisterId\":\"" + goodsRegisterId + '\"' +
                ", \"goodsNumber\":" + goodsNumber +
                ", \"goodsPrice\":" + goodsPrice +
                ", \"goodsIcon\":\"" + goodsIcon + '\"' +
                ", \"goodsDescribe\":\"" + goodsDescribe + '\"' +
                ", \"goodsId\":\"" + goodsId + '\"' +
                ", \"pushInfo\":\"" + pushInfo + '\"' +
                ", \"type\":" + type +
                ", \"gameGoodsId\":\"" + gameGoodsId + '\"' +
                '}';
    }
}
