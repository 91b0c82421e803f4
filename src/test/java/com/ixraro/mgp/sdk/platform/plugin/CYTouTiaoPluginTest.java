/*
 * Checks that CYTouTiaoPlugin turns platform events into AppLog calls and server requests. After
 * initSDK succeeds, it sends an activation request. A setRegister for a new oid is reported once,
 * after a first-login query. Purchase, user id, role creation and level calls become AppLog log
 * lines. Requests are read from the StubServer record, and AppLog effects from Robolectric's
 * captured log under that tag.
 */
package com.ixraro.mgp.sdk.platform.plugin;

import com.ixraro.mgp.sdk.platform.PlatformGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CYTouTiaoPluginTest extends PluginTestSupport {

    private static final String FIRST_LOGIN = "/gateway/vendor/account/query/firstlogin.json";

    @Test
    public void initSuccessSendsTheChannelActivation() throws Exception {
        initialized();
        // The activation goes out after init without the test calling anything, so the test idles
        // until the server has recorded it.
        idleUntil(() -> !requests("/toutiaosdkstart.html").isEmpty());
        StubServer.Request r = requests("/toutiaosdkstart.html").get(0);
        assertEquals("dc.platform.example", r.host);
        assertEquals("1600000001", r.params.get("appkey"));
        assertEquals("2000001", r.params.get("gamechannel"));
        // toutiaogamechannel is sent as an empty string, not left out.
        assertEquals("", r.params.get("toutiaogamechannel"));
        assertEquals("1000", r.params.get("code"));
        // deviceid only has to be present and non-empty, since its value depends on the device.
        assertFalse(r.params.get("deviceid").isEmpty());
    }

    @Test
    public void registerIsReportedOnlyForTheFirstLoginOfAnOid() throws Exception {
        initialized();
        String json = "{\"method\":\"phone\",\"is_success\":true,\"oid\":\"oid-77\"}";
        PlatformGame.game().currencyReqMetJson("CYTouTiaoPlugin", "setRegister", json);
        idleUntil(() -> logs("AppLog").contains("register method=phone success=true"));
        StubServer.Request first = requests(FIRST_LOGIN).get(0);
        // The first-login query body carries only the oid taken from the setRegister JSON, and the
        // app key goes in a header.
        assertEquals("{\"oid\":\"oid-77\"}", first.text());
        assertEquals("1600000001", first.header("app_key"));

        // The same oid again: the query still goes out (hence the wait for a second request), but
        // it must not produce a second register log.
        PlatformGame.game().currencyReqMetJson("CYTouTiaoPlugin", "setRegister", json);
        idleUntil(() -> requests(FIRST_LOGIN).size() == 2);
        // Waits one more second so that a late register log from the second call would have time
        // to appear before the count.
        long end = System.currentTimeMillis() + 1000;
        idleUntil(() -> System.currentTimeMillis() > end);
        // Counts every AppLog message that starts with register; exactly one shows the repeated
        // login was not reported.
        int registers = 0;
        for (String m : logs("AppLog")) {
            registers += m.startsWith("register") ? 1 : 0;
        }
        assertEquals(1, registers);
    }

    @Test
    public void purchaseUserRoleAndLevelEventsReachAppLog() throws Exception {
        initialized();
        PlatformGame.game().currencyReqMetJson("CYTouTiaoPlugin", "setPurchase", "{\"content_type\":\"gold\",\"content_name\":\"60金币\","
                + "\"content_id\":\"g60\",\"content_num\":1,\"payment_channel\":\"wechat\",\"currency\":\"CNY\",\"is_success\":true,\"currency_amount\":6}");
        PlatformGame.game().currencyReqMet("CYTouTiaoPlugin", "setUserUniqueID", "oid-9");
        PlatformGame.game().currencyReqMet("CYTouTiaoPlugin", "roleCreate", "role-1");
        PlatformGame.game().currencyReqMet("CYTouTiaoPlugin", "roleUpdate", "12");
        // an empty parameter reaches no event
        PlatformGame.game().currencyReqMet("CYTouTiaoPlugin", "roleCreate", "");
        // Waits on update_level, the line produced by the roleUpdate call, and then expects the
        // earlier calls' lines to be present too.
        idleUntil(() -> logs("AppLog").contains("update_level 12"));
        List<String> log = logs("AppLog");
        assertTrue(log.toString(), log.contains("purchase type=gold name=60金币 id=g60 num=1 channel=wechat currency=CNY success=true amount=6"));
        assertTrue(log.contains("setUserUniqueID oid-9"));
        assertTrue(log.contains("create_gamerole role-1"));
        // The exact string with a trailing space is what an empty role id would produce.
        assertFalse(log.contains("create_gamerole "));
    }
}
