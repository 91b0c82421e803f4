package com.ixraro.mgp.sdk.platform.bean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 后台配置的商品列表
 */
public class GoodsList {

    private final List<Goods> data = new ArrayList<>();

    public List<Goods> getData() {
        return data;
    }

    /**
     * 字段名与 Goods.toJSONString 相同
     */
    public static GoodsList fromJson(JSONArray array) throws JSONException {
        GoodsList list = new GoodsList();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            Goods goods = new Goods(item.getString("goodsName"), item.optInt("goodsNumber", 1), item.getString("goodsId"),
                    item.optString("goodsRegisterId"), item.getDouble("goodsPrice"));
            goods.setGoodsIcon(item.optString("goodsIcon")).setGoodsDescribe(item.optString("goodsDescribe"))
                    .setPushInfo(item.optString("pushInfo")).setType(item.optInt("type"));
            goods.setGameGoodsId(item.optString("gameGoodsId"));
            list.data.add(goods);
        }
        return list;
    }

    public JSONArray toJsonArray() {
        JSONArray array = new JSONArray();
        for (Goods goods : data) {
            try {
                array.put(new JSONObject(goods.toJSONString()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return array;
    }
}
