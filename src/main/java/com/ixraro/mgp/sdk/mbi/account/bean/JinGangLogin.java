package com.ixraro.mgp.sdk.mbi.account.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 金刚账号登录结果
 */
public class JinGangLogin {
    private String uid;
    private String token;
    private String cn;
    private String openid;

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getCn() {
        return cn;
    }

    public String getOpenid() {
        return openid;
    }

    /**
     * uid、token 与 cn 必须存在，否则抛出 JSONException
     */
    public static JinGangLogin toJson(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        JinGangLogin login = new JinGangLogin();
        login.uid = jsonObject.getString("uid");
        login.token = jsonObject.getString("token");
        login.cn = jsonObject.getString("cn");
        login.openid = jsonObject.optString("openid");
        return login;
    }
}
