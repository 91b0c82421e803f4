/*
 * Symmetric DES encryption of strings with an 8-byte key: encrypt turns UTF-8 text into Base64
 * ciphertext, and decrypt reverses it. A fresh Cipher is built on each call, so no cipher state
 * carries over between calls.
 */
package com.ixraro.mgp.sdk.security.des;

import android.util.Base64;

import java.nio.charset.Charset;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES加解密（ECB/PKCS5Padding），密文为Base64
 */
public class CYDes {

    private static final String DEFAULT_KEY = "CYSdkDes";

    private final byte[] key;

    public CYDes() {
        this(DEFAULT_KEY);
    }

    /**
     * @param key 密钥，取其UTF-8字节的前8位，不足8位补0
     */
    public CYDes(String key) {
        // Bytes after the eighth are dropped. Two keys that differ only past byte 8 therefore
        // encrypt identically.
        this.key = Arrays.copyOf(key.getBytes(Charset.forName("UTF-8")), 8);
    }

    public String encrypt(String data) throws Exception {
        byte[] result = cipher(Cipher.ENCRYPT_MODE).doFinal(data.getBytes("UTF-8"));
        return Base64.encodeToString(result, Base64.NO_WRAP);
    }

    public String decrypt(String data) throws Exception {
        // The input must be Base64 of ciphertext made with this mode and padding. A wrong key or
        // corrupt data shows up as an exception from doFinal.
        byte[] result = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(data, Base64.NO_WRAP));
        return new String(result, "UTF-8");
    }

    private Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)));
        return cipher;
    }
}
