/*
 * Login result parsed exactly like ChengYouLogin through read, only returned as its own type.
 */
package com.ixraro.mgp.sdk.mbi.account.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 刀剑账号登录结果，字段同橙游
 */
public class DaoJianLogin extends ChengYouLogin {

    public static DaoJianLogin fromJson(String json) throws JSONException {
        return read(new DaoJianLogin(), new JSONObject(json));
    }
}
