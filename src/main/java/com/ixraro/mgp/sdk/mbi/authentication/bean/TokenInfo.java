/*
 * Holds token details parsed from JSON by fromJson, which passes them to the constructor; the
 * getters return them unchanged. Every field is read leniently, so a JSON object with none of
 * these keys still yields an instance, and only text that is not a JSON object throws
 * JSONException.
 */
package com.ixraro.mgp.sdk.mbi.authentication.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenInfo {

    private String birthday;
    private int age;
    private int isAdult;
    private int canModified;
    private long nowTime;
    private String pi;

    public TokenInfo(String birthday, int age, int isAdult, int canModified, long nowTime, String pi) {
        this.birthday = birthday;
        this.age = age;
        this.isAdult = isAdult;
        this.canModified = canModified;
        this.nowTime = nowTime;
        this.pi = pi;
    }

    public String getBirthday() {
        return birthday;
    }

    public int getAge() {
        return age;
    }

    public int getIsAdult() {
        return isAdult;
    }

    public int getCanModified() {
        return canModified;
    }

    public long getNowTime() {
        return nowTime;
    }

    public String getPi() {
        return pi;
    }

    @Override
    public String toString() {
        return "TokenInfo{" +
                "birthday='" + birthday + '\'' +
                ", age=" + age +
                ", isAdult=" + isAdult +
                ", canModified=" + canModified +
                ", nowTime=" + nowTime +
                ", pi='" + pi + '\'' +
                '}';
    }

    public static TokenInfo fromJson(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        // A missing birthday becomes an empty string, missing numbers become 0 and a missing pi
        // becomes the text null after trimming, so an absent isAdult or age reads the same as a
        // real 0.
        return new TokenInfo(jsonObject.optString("birthday"),
                jsonObject.optInt("age"),
                jsonObject.optInt("isAdult"),
                jsonObject.optInt("canModified"),
                jsonObject.optLong("nowTime"),
                jsonObject.optString("pi", "null").trim());
    }

}
