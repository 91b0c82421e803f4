/*
 * Turns a send-code response into an empty result object; the JSON is parsed only to prove that it
 * is an object.
 */
package com.ixraro.mgp.sdk.mbi.account.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实名认证验证码发送结果，调用方只关心是否成功
 */
public class ChengYouAuthSave {

    /**
     * 不是 JSON 对象时抛出 JSONException
     */
    public static ChengYouAuthSave fromJson(String json) throws JSONException {
        new JSONObject(json);
        return new ChengYouAuthSave();
    }
}
