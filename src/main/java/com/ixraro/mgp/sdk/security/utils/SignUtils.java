/*
 * Builds gateway request signatures by joining appKey, the payload and appSecret in that order,
 * then hashing the result with MD5 through VSignUtils.
 */
package com.ixraro.mgp.sdk.security.utils;

import com.ixraro.mgp.sdk.platform.plugin.utils.VSignUtils;

/**
 * 签名工具
 */
public class SignUtils {

    /**
     * 网关签名：MD5(appKey + data + appSecret)，32位小写十六进制
     */
    public static String createGatewaySign(String appKey, String appSecret, String data) throws Exception {
        // The receiving side must join the same three strings in the same order with no
        // separators, or the signatures will not match.
        return stringToMD5(appKey + data + appSecret);
    }

    /**
     * 字符串的MD5，32位小写十六进制
     */
    public static String stringToMD5(String string) throws Exception {
        return VSignUtils.stringToMD5(string);
    }
}
