/*
 * Login result parsed like ChengYouLogin, plus an optional openid.
 */
package com.ixraro.mgp.sdk.mbi.account.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 金刚账号登录结果，字段同橙游，另有 openid
 */
public class JinGangLogin extends ChengYouLogin {
    private String openid;

    public String getOpenid() {
        return openid;
    }

    /**
     * uid、token 与 cn 必须存在，否则抛出 JSONException
     */
    public static JinGangLogin fromJson(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        JinGangLogin login = read(new JinGangLogin(), jsonObject);
        // optString yields an empty string when openid is absent, so a missing openid never fails
        // the parse.
        login.openid = jsonObject.optString("openid");
        return login;
    }
}
