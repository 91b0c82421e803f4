/*
 * Builds the signed HTTP header map for API requests. The app key, secret and both channel IDs
 * live in static fields, so each constructor overwrites them for every instance, and checkParams
 * may fill them later from a bundled asset. signHeaderParams first lets checkParams load those
 * fields when the key is empty, signs the request body with the key and secret, then writes each
 * value under both an underscore and a hyphen header name, so either naming style finds it.
 */
package com.ixraro.mgp.sdk.security.header.impl;

import android.content.Context;
import android.text.TextUtils;

import com.ixraro.mgp.sdk.security.header.interfaces.HeaderAble;
import com.ixraro.mgp.sdk.security.utils.SignUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HeaderImpl implements HeaderAble {
    /**
     * Stays empty unless the six-argument constructor supplies one; it is sent only after
     * character 2 is swapped for spaces.
     */
    private String deviceId = "";
    private final boolean debug;

    private static String sAppSecret;
    private static String sAppKey;
    private static String sCmbiId;
    private static String sChannelId;
    /**
     * 定义分割符
     */
    private static final char SEPARATOR2 = 2;

    /**
     * Writes the shared static fields, so the most recently built instance decides the key, secret
     * and channels used by all instances.
     */
    public HeaderImpl(String appKey, String appSecret, String mediaChannelId, String channelId, boolean debug) {
        HeaderImpl.sAppKey = appKey;
        HeaderImpl.sAppSecret = appSecret;
        HeaderImpl.sCmbiId = mediaChannelId;
        HeaderImpl.sChannelId = channelId;
        this.debug = debug;
    }

    public HeaderImpl(String appKey, String appSecret, String mediaChannelId, String channelId, boolean debug, String deviceId) {
        HeaderImpl.sAppKey = appKey;
        HeaderImpl.sAppSecret = appSecret;
        HeaderImpl.sCmbiId = mediaChannelId;
        HeaderImpl.sChannelId = channelId;
        this.debug = debug;
        this.deviceId = deviceId;
    }


    @Override
    public Map<String, String> signHeaderParams(Context appContext, String apiData, String userId, String accessSn) {
        // Locks on this instance because checkParams may write the shared static fields; calls on
        // different instances are not serialized against each other.
        synchronized (this) {
            Map<String, String> headerParams = new HashMap<>();
            String sign;
            // A null or empty body is signed as the empty string, so the sign is always made from
            // a non-null value.
            if (TextUtils.isEmpty(apiData)) {
                apiData = "";
            }
            // Any exception from loading or signing returns an empty map, so callers get no
            // headers at all rather than a partial set.
            try {
                checkParams(appContext);
                sign = SignUtils.createGatewaySign(sAppKey, sAppSecret, apiData);
            } catch (Exception e) {
                return headerParams;
            }
            String safe_device_id = deviceId.replace(SEPARATOR2, ' ').replaceAll("" + SEPARATOR2, " ");
            headerParams.put("debug", String.valueOf(debug));
            headerParams.put("tag", "123456");
            headerParams.put("sign", sign);
            headerParams.put("clientVersion", "2.0");
            headerParams.put("app_key", sAppKey);
            headerParams.put("app-key", sAppKey);
            headerParams.put("media_channel_id", sCmbiId);
            headerParams.put("media-channel-id", sCmbiId);
            headerParams.put("channel_id", sChannelId);
            headerParams.put("channel-id", sChannelId);
            headerParams.put("device_id", safe_device_id);
            headerParams.put("device-id", safe_device_id);
            headerParams.put("user_id", userId);
            headerParams.put("user-id", userId);
            headerParams.put("access_sn", accessSn);
            headerParams.put("access-sn", accessSn);
            return headerParams;
        }
    }

    /**
     * Only fills the static fields when the key is empty and a context is available; with no
     * context the sign is made from whatever is already stored.
     */
    private void checkParams(Context appContext) {
        if (!TextUtils.isEmpty(sAppKey) || appContext == null) {
            //如果key不为空直接利用，为空则使用提供的方式获取
            return;
        }
        try {
            String json;
            try (InputStream stream = appContext.getAssets().open("CYPlatform.json")) {
                json = inputStreamToString(stream);
            }
            JSONObject jsonObject = new JSONObject(json);
            // optString returns an empty string for a missing key, so an incomplete asset leaves
            // that field empty rather than null.
            sAppKey = jsonObject.optString("appKey");
            sAppSecret = jsonObject.optString("appSecret");
            sCmbiId = jsonObject.optString("cmbiChannelId");
            sChannelId = jsonObject.optString("channelId");
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the stream in chunks of up to 4096 bytes until read returns -1, then decodes all
     * collected bytes at once as UTF-8.
     */
    private String inputStreamToString(InputStream is) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int i;
        byte[] bytes = new byte[4096];
        while ((i = is.read(bytes, 0, bytes.length)) != -1) {
            baos.write(bytes, 0, i);
        }
        return new String(baos.toByteArray(), "utf-8");
    }
}
