/*
 * Builds the online-time request signature from cyid, gameType and date.
 */
package com.ixraro.mgp.sdk.mbi.authentication.utils;

import com.ixraro.mgp.sdk.security.utils.SignUtils;

/**
 * 在线时长接口签名
 */
public class CySignOnLine {

    /**
     * MD5(cyid + gameType + date)，32位小写十六进制；date为yyyyMMddHHmmss
     */
    public static String getSign(String cyid, String gameType, String date) {
        // The parts are joined with no separator; any exception is logged and yields "" instead of
        // a signature.
        try {
            return SignUtils.stringToMD5(cyid + gameType + date);
        } catch (Exception e) {
            CYAuthLog.e("getSign e = " + e.getMessage());
            return "";
        }
    }
}
