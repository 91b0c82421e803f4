package com.ixraro.mgp.sdk.platform.config;

import org.json.JSONObject;

/**
 * CYPlatform.json 中的参数
 */
public class Param {

    private final JSONObject json;
    private final String appKey;
    private final String appSecret;
    private final String channelId;
    private String cmbiChannelId;

    public Param(JSONObject json) {
        this.json = json;
        // opt返回空串，appKey缺失时置为null，由Core判定初始化失败
        this.appKey = json.has("appKey") ? json.optString("appKey") : null;
        this.appSecret = json.optString("appSecret");
        this.channelId = json.optString("channelId");
        this.cmbiChannelId = json.optString("cmbiChannelId");
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getCmbiChannelId() {
        return cmbiChannelId;
    }

    public void setCmbiChannelId(String cmbiChannelId) {
        this.cmbiChannelId = cmbiChannelId;
    }

    public JSONObject getJson() {
        return json;
    }

    @Override
    public String toString() {
        return "Param{" +
                "appKey='" + appKey + '\'' +
                ", channelId='" + channelId + '\'' +
                ", cmbiChannelId='" + cmbiChannelId + '\'' +
                '}';
    }
}
