/*
 * Hashes a string with MD5 over its UTF-8 bytes and renders the digest as 32 lowercase hex
 * characters; StringToMD5_ASCII then adds up the character codes of that hex text into one int.
 */
package com.ixraro.mgp.sdk.platform.plugin.utils;

import java.security.MessageDigest;

/**
 * 计算VSign数值工具类
 */
public class VSignUtils {

    //将字符串型MD5计算出来
    public static String stringToMD5(String string) throws Exception {
        byte[] hash;

        //Use UTF-8 charset to ensure the result not change
        hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));

        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // Bytes below 0x10 get a leading zero so that each byte yields exactly two hex digits.
            if ((b & 0xFF) < 0x10)
                hex.append("0");
            hex.append(Integer.toHexString(b & 0xFF));
        }

        return hex.toString();
    }

    //将MD5计算数值全部相加后返回总数值
    public static int StringToMD5_ASCII(String string) throws Exception {
        char[] temp = stringToMD5(string).toCharArray();
        int result = 0;
        for (char d : temp) {
            result += d;
        }
        return result;
    }

}
