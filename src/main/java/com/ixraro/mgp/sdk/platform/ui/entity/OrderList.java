/*
 * Turns a JSON array of order objects into OrderItem instances in array order, kept in a mutable
 * list that getData exposes directly.
 */
package com.ixraro.mgp.sdk.platform.ui.entity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 一页充值记录
 */
public class OrderList {

    private final List<OrderItem> data = new ArrayList<>();

    public List<OrderItem> getData() {
        return data;
    }

    /**
     * "order_id" is required: getString throws JSONException when it is missing, and that aborts
     * the whole page. The other keys fall back to optX defaults. Example: {"order_id":"a"} gives
     * name "", price 0.0, state 0 and time 0.
     */
    public static OrderList fromJson(JSONArray array) throws JSONException {
        OrderList list = new OrderList();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            list.data.add(new OrderItem(item.getString("order_id"), item.optString("goods_name"),
                    item.optDouble("price", 0), item.optInt("state"), item.optLong("create_time")));
        }
        return list;
    }
}
