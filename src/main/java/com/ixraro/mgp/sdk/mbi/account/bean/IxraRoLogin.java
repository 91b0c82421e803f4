/*
 * Login result parsed exactly like ChengYouLogin through read, only returned as its own type.
 */
package com.ixraro.mgp.sdk.mbi.account.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 畅游账号登录结果，字段同橙游
 */
public class IxraRoLogin extends ChengYouLogin {

    public static IxraRoLogin fromJson(String json) throws JSONException {
        return read(new IxraRoLogin(), new JSONObject(json));
    }
}
