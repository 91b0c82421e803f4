/*
 * Parses the generated-account response into cn and the already-encrypted password.
 */
package com.ixraro.mgp.sdk.mbi.account.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自动生成的橙游账号，password 为加密后的密码
 */
public class ChengYouAccount {
    private String cn;
    private String password;

    public String getCn() {
        return cn;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Both keys are required; getString throws JSONException when either is missing.
     */
    public static ChengYouAccount fromJson(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        ChengYouAccount account = new ChengYouAccount();
        account.cn = jsonObject.getString("cn");
        account.password = jsonObject.getString("password");
        return account;
    }
}
