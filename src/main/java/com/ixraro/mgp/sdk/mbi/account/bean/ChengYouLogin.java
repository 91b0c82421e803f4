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
    public static ChengYouLogin toJson(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        ChengYouLogin login = new ChengYouLogin();
        login.uid = jsonObject.getString("uid");
        login.token = jsonObject.getString("token");
        login.cn = jsonObject.getString("cn");
        return login;
    }
}
