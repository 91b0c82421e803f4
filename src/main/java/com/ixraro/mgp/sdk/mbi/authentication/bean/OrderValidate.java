/*
 * Holds a pre-payment anti-addiction check result that fromJson builds from JSON and getters read;
 * no setters exist, so the fields do not change once it is built.
 */
package com.ixraro.mgp.sdk.mbi.authentication.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付前防沉迷校验结果；所有字段可缺省
 */
public class OrderValidate {

    private int age;
    private int canModified;
    private int status;
    private String message;

    public OrderValidate(int age, int canModified, int status, String message) {
        this.age = age;
        this.canModified = canModified;
        this.status = status;
        this.message = message;
    }

    public int getAge() {
        return age;
    }

    public int getCanModified() {
        return canModified;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "OrderValidate{" +
                "age=" + age +
                ", canModified=" + canModified +
                ", status=" + status +
                ", message='" + message + '\'' +
                '}';
    }

    /**
     * Throws JSONException only when the text is not a JSON object; missing or unparsable ints
     * become 0, and a missing message becomes "".
     */
    public static OrderValidate fromJson(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        return new OrderValidate(jsonObject.optInt("age"),
                jsonObject.optInt("canModified"),
                jsonObject.optInt("status"),
                jsonObject.optString("message"));
    }
}
