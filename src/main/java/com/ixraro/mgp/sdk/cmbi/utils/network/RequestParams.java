/*
 * Collects query parameters in insertion order and renders them as an encoded key=value string for
 * HttpRequest. Putting a key again replaces its value but keeps the key's first position.
 */
package com.ixraro.mgp.sdk.cmbi.utils.network;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数，按加入顺序排列
 */
public class RequestParams {

    private final LinkedHashMap<String, Object> params = new LinkedHashMap<>();

    public void putLinked(String key, Object value) {
        params.put(key, value);
    }

    /**
     * k1=v1&k2=v2，值经过URL编码，可直接作为GET查询串
     */
    public String getParamString() {
        StringBuilder result = new StringBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // Adds "&" only between entries, so one entry gives "k=v" and an empty map gives "".
            if (result.length() > 0) {
                result.append("&");
            }
            // A null value becomes an empty string, so the entry renders as "key=".
            String value = entry.getValue() == null ? "" : String.valueOf(entry.getValue());
            try {
                // Form encoding in UTF-8 turns a space into "+", so the value "a b" is sent as
                // "a+b".
                value = URLEncoder.encode(value, "UTF-8");
            } catch (UnsupportedEncodingException ignored) {
            }
            // Keys are appended without encoding.
            result.append(entry.getKey()).append("=").append(value);
        }
        return result.toString();
    }

    @Override
    public String toString() {
        return getParamString();
    }
}
