package com.ixraro.mgp.sdk.mbi.account.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 刀剑账号登录结果
 */
public class DaoJianLogin {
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
    public static DaoJianLogin toJson(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        DaoJianLogin login = new DaoJianLogin();
        login.uid = jsonObject.getString("uid");
        login.token = jsonObject.getString("token");
        login.cn = jsonObject.getString("cn");
        return login;
    }
}
