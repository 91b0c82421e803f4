/*
 * Holds one authentication result parsed from a JSON string: fromJson reads the fields and hands
 * them to the constructor, after which the object only exposes them through getters and toString.
 * Parsing is strict for message, phone, sn and certNum, where a missing key throws JSONException,
 * and lenient for status, age and pi.
 */
package com.ixraro.mgp.sdk.mbi.authentication.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthInfo {

    private String message;
    private boolean phone;
    private boolean sn;
    private boolean certNum;
    private int status;
    private int age;
    private String pi;

    public AuthInfo(String message, boolean phone, boolean sn, boolean certNum, int status, int age, String pi) {
        this.message = message;
        this.phone = phone;
        this.sn = sn;
        this.certNum = certNum;
        this.status = status;
        this.age = age;
        this.pi = pi;
    }


    public String getMessage() {
        return message;
    }

    public boolean isPhone() {
        return phone;
    }

    public boolean isSn() {
        return sn;
    }

    public boolean isCertNum() {
        return certNum;
    }

    public int getStatus() {
        return status;
    }

    public int getAge() {
        return age;
    }

    public String getPi() {
        return pi;
    }



    @Override
    public String toString() {
        return "AuthInfo{" +
                "message='" + message + '\'' +
                ", phone=" + phone +
                ", sn=" + sn +
                ", certNum=" + certNum +
                ", status=" + status +
                ", age=" + age +
                ", pi='" + pi + '\'' +
                '}';
    }

    public static AuthInfo fromJson(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        // optInt yields 0 when status or age is missing, and a missing pi becomes the four-letter
        // text null rather than a Java null, then is trimmed of surrounding whitespace.
        return new AuthInfo(jsonObject.getString("message"),
                jsonObject.getBoolean("phone"),
                jsonObject.getBoolean("sn"),
                jsonObject.getBoolean("certNum"),
                jsonObject.optInt("status"),
                jsonObject.optInt("age"),
                jsonObject.optString("pi","null").trim());
    }
}
