/*
 * Base login result holding uid, token and cn. The DaoJian, IxraRo and JinGang results extend it
 * and share its parsing through read.
 */
package com.ixraro.mgp.sdk.mbi.account.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 橙游账号登录结果
 */
public class ChengYouLogin {
    private String uid;
    private String token;
    private String cn;

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getCn() {
        return cn;
    }

    /**
     * uid、token 与 cn 必须存在，否则抛出 JSONException
     */
    public static ChengYouLogin fromJson(String json) throws JSONException {
        return read(new ChengYouLogin(), new JSONObject(json));
    }

    /**
     * 刀剑、畅游、金刚账号的登录结果与橙游相同
     */
    static <T extends ChengYouLogin> T read(T result, JSONObject jsonObject) throws JSONException {
        // Private fields cannot be reached through a type variable, so the result is viewed as
        // ChengYouLogin to assign them while the caller still gets T back.
        ChengYouLogin login = result;
        login.uid = jsonObject.getString("uid");
        login.token = jsonObject.getString("token");
        login.cn = jsonObject.getString("cn");
        return result;
    }
}
