package com.ixraro.mgp.sdk.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import com.ixraro.mgp.sdk.cmbi.utils.storage.MbiNumberSharePreUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CYSecurityTest {

    @Test
    public void headerIsSignedOverTheBodyAndCarriesTheClient() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        CYSecurity security = CYSecurity.getInstance();
        security.init(context, "app-1", "secret-1", "cmbi-1", "chan-1", true, "dev\u0002id");
        MbiNumberSharePreUtils.getInstance(context).setUserId("uid-9");

        String body = "{\"oid\":\"42\"}";
        Map<String, String> header = security.getHeader(body);
        assertEquals(md5("app-1" + body + "secret-1"), header.get("sign"));
        assertEquals("app-1", header.get("app-key"));
        assertEquals("cmbi-1", header.get("media_channel_id"));
        assertEquals("chan-1", header.get("channel-id"));
        assertEquals("dev id", header.get("device_id"));
        assertEquals("uid-9", header.get("user-id"));
        assertEquals("true", header.get("debug"));

        Map<String, String> next = security.getHeader("{\"oid\":\"43\"}");
        assertNotEquals(header.get("sign"), next.get("sign"));
        // each signed call carries the next access number
        assertEquals(Long.parseLong(header.get("access_sn")) + 1, Long.parseLong(next.get("access-sn")));
    }

    @Test
    public void encryptAndDecryptRoundTripWithEitherKey() throws Exception {
        CYSecurity security = CYSecurity.getInstance();
        String secret = security.encrypt("密码 pass-123");
        assertNotEquals("密码 pass-123", secret);
        assertEquals("密码 pass-123", security.decrypt(secret));

        String byUser = security.encrypt("ucid-777", "pass-123");
        assertNotNull(byUser);
        assertNotEquals(security.encrypt("pass-123"), byUser);
        assertEquals("pass-123", security.decrypt("ucid-777", byUser));
    }

    private static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, d));
    }
}
