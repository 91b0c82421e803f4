/*
 * Robolectric tests for the platform core, reached through PlatformGame's static accessors and the
 * GameImpl from PlatformTestBase, against the stub server. They cover configuration and plugin
 * loading, lifecycle delivery to plugins, the initSDK outcomes, data calls with their success and
 * failure codes, storage and forwarding of game calls, and BaaS calls. Each result is read with
 * await(ResultCode), which returns the payload string that the tests parse as JSON where needed.
 * Failures are forced by registering a stub route that answers with an error, then removing it in
 * finally.
 */
package com.ixraro.mgp.sdk.platform.core;

import android.content.Context;
import android.net.ConnectivityManager;

import com.ixraro.mgp.sdk.platform.PlatformGame;
import com.ixraro.mgp.sdk.platform.api.GameActivity;
import com.ixraro.mgp.sdk.platform.api.code.ResultCode;
import com.ixraro.mgp.sdk.platform.config.PlatformConfig;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlatformCoreTest extends PlatformTestBase {

    @Test
    public void bootstrapReadsConfigAndLoadsNamedPlugins() throws Exception {
        // The static accessors must already be wired before any test calls initSDK.
        assertTrue(PlatformGame.game() instanceof GameImpl);
        assertNotNull(PlatformGame.lifecycle());
        assertEquals("1600000001", PlatformGame.config().appKey());
        assertEquals("2000001", PlatformGame.config().cmbiChannelId());
        assertEquals(0, PlatformGame.config().mode());
        PlatformConfig config = game().config;
        assertEquals("4.0.0", config.getSdkConfig().getVersionName());
        // The config is not yet initialized before initSDK runs.
        assertFalse(config.isInit());
        JSONArray plugins = config.getPluginParam().getJSONArray("pluginClass");
        assertTrue(plugins.length() > 0);
        // each plugin named in CYPlugin.json whose class is in the build is registered by its name
        for (int i = 0; i < plugins.length(); i++) {
            String name = plugins.getString(i);
            boolean present;
            try {
                // Plugins whose class is missing from the build are skipped rather than failed.
                Class.forName(name);
                present = true;
            } catch (ClassNotFoundException e) {
                present = false;
            }
            if (present) {
                // A plugin is registered under its simple class name: "a.b.RecordingPlugin" is
                // checked as "RecordingPlugin".
                assertTrue(name, game().dispatcher.pluginAvailable(name.substring(name.lastIndexOf('.') + 1)));
            }
        }
    }

    @Test
    public void lifecycleReachesEveryPluginAndKeepsTheActivity() {
        RecordingPlugin plugin = new RecordingPlugin();
        // The plugin is added before the activity starts, so it receives onCreate.
        game().dispatcher.addPlugin(plugin);
        ActivityController<GameActivity> controller = startActivity();
        GameActivity activity = controller.get();
        assertSame(activity, game().dispatcher.getActivity());
        assertSame(activity, plugin.getActivity());
        controller.pause().stop().destroy();
        // Only these four calls are recorded, in this order, for the full create-to-destroy run.
        assertEquals("[onCreate, onResume, onPause, onDestroy]", plugin.calls.toString());
    }

    @Test
    public void initSdkChecksUpdateThenInitsTheChannel() throws Exception {
        startActivity();
        // Counting starts here so that only requests sent by this initSDK are inspected.
        int before = server.requests.size();
        game().initSDK(callback);
        // The channel plugin is already set when initSDK returns, before the init result arrives.
        assertNotNull(game().dispatcher.getCmbiPlugin());
        await(ResultCode.INIT_SUCCESS);
        boolean asked = false;
        for (StubServer.Request r : server.requests.stream().skip(before).toArray(StubServer.Request[]::new)) {
            if (r.path.endsWith("/cyou/version/getNewVersion.json")) {
                // asked is reassigned on each match, so the last update-check request found
                // decides the result.
                asked = "1600000001".equals(r.header("app_key")) && r.header("sign") != null;
            }
        }
        assertTrue("signed update check sent", asked);
    }

    @Test
    public void initSdkAnswers4013WhenOffline() throws Exception {
        startActivity();
        // A null active network is how the test makes the device look offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        game().initSDK(callback);
        await(ResultCode.INIT_FAILED_4013);
    }

    @Test
    public void initSdkAnswers4011WhenUpdateCheckFails() throws Exception {
        // This stub route covers the update check's getNewVersion.json request and makes it fail.
        server.on("gateway.platform.example", "/gateway/cyou/version/", r -> StubServer.Response.text(500, "down"));
        try {
            startActivity();
            game().initSDK(callback);
            await(ResultCode.INIT_FAILED_4011);
        } finally {
            server.remove("gateway.platform.example", "/gateway/cyou/version/");
        }
    }

    @Test
    public void dataCallsBeforeInitAnswerInitFailed() throws Exception {
        startActivity();
        game().initSDK(callback);
        await(ResultCode.INIT_SUCCESS);
        // The config is marked failed after a successful init, so the later data calls answer 4010
        // without reaching the server.
        game().config.initFailed();
        game().goodsData();
        await(ResultCode.INIT_FAILED_4010);
        game().payHistory(1, 10);
        await(ResultCode.INIT_FAILED_4010);
    }

    @Test
    public void goodsHostAndHistoryAnswerTheServersData() throws Exception {
        initialized();
        game().goodsData();
        // The payload is the goods array from the server: 3 items, the first being 1600000001_1.
        JSONArray goods = new JSONArray(await(ResultCode.GOODS_SUCCESS));
        assertEquals(3, goods.length());
        assertEquals("1600000001_1", goods.getJSONObject(0).getString("goodsId"));

        game().getHost();
        JSONObject host = new JSONObject(await(ResultCode.HOST_SUCCESS));
        assertEquals(1, host.getInt("status"));
        assertEquals("4001", host.getString("channel_id"));

        // an order created for this user shows in the history
        String uid = "u" + System.nanoTime();
        game().tokenVerify(true, uid, "oid", "token");
        game().pay("1600000001_2", "push", 0, 0);
        // The history is only asked for once the order-creation request for this uid has reached
        // the server.
        idleUntil(() -> {
            for (StubServer.Request r : server.requests) {
                if (r.path.endsWith("/serverCreate.json") && r.text().contains(uid)) return true;
            }
            return false;
        });
        game().payHistory(1, 10);
        JSONArray orders = new JSONArray(await(ResultCode.PAY_HISTORY_SUCCESS));
        assertEquals(1, orders.length());
        assertEquals("300元宝", orders.getJSONObject(0).getString("goods_name"));
    }

    @Test
    public void goodsHostAndHistoryAnswerFailureCodes() throws Exception {
        initialized();
        // This one stub makes goods, host and history all fail with a 500.
        server.on("gateway.platform.example", "/gateway/cyou/", r -> StubServer.Response.text(500, "down"));
        try {
            game().goodsData();
            await(ResultCode.GOODS_FAILED);
            game().getHost();
            await(ResultCode.HOST_FAILED);
            game().payHistory(1, 10);
            await(ResultCode.PAY_HISTORY_FAILED);
        } finally {
            server.remove("gateway.platform.example", "/gateway/cyou/");
        }
        // a server list that is not a success status is a failure too
        server.on("gateway.platform.example", "/gateway/cyou/serverlist/", r -> StubServer.Response.json("{\"status\":0}"));
        try {
            game().getHost();
            await(ResultCode.HOST_FAILED);
        } finally {
            server.remove("gateway.platform.example", "/gateway/cyou/serverlist/");
        }
    }

    @Test
    public void gameCallsAreSavedAndReachPlugins() throws Exception {
        RecordingPlugin plugin = new RecordingPlugin();
        game().dispatcher.addPlugin(plugin);
        // The same plugin is added to the lifecycle list, under a name, and as the current plugin,
        // so every dispatch path can reach it.
        game().dispatcher.addPlugin("com.example.RecordingPlugin", plugin);
        game().dispatcher.addCurrentPlugin(plugin);
        initialized();
        assertTrue(plugin.calls.contains("initSuccess"));

        game().enterServer(7, "S7");
        game().gameStarted("r1", "Hero", 12, "Guild", 100, 3, 1234L);
        game().roleUpgrade(13);
        game().gameEvent("tutorial");
        game().fps(30);
        // The enterServer, gameStarted and roleUpgrade values are kept in gameInfo. roleUpgrade
        // replaces the level 12 with 13.
        assertEquals(7, game().gameInfo.getServerId());
        assertEquals("S7", game().gameInfo.getServerName());
        assertEquals("Hero", game().gameInfo.getRoleName());
        assertEquals(13, game().gameInfo.getRoleLevel());
        assertEquals(3, game().gameInfo.getVipLevel());
        assertTrue(plugin.calls.contains("gameEvent:tutorial"));

        game().showToast("hello");
        // The toast only shows after the main looper idles.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("hello", ShadowToast.getTextOfLatestToast());

        assertTrue(PlatformGame.game().pluginAvailable("RecordingPlugin"));
        assertFalse(PlatformGame.game().pluginAvailable("NoSuchPlugin"));
        // Calls by plugin name reach the plugin only after the main looper idles. The arguments
        // are joined as "share:a,b".
        PlatformGame.game().currencyReqMet("RecordingPlugin", "share", "a", "b");
        PlatformGame.game().currencyReqMetJson("RecordingPlugin", "event", "{}");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(plugin.calls.toString(), plugin.calls.contains("share:a,b"));
        assertTrue(plugin.calls.contains("event:{}"));

        // Re-requesting an ordinary permission answers PERMISSION_SUCCESS with the permission list
        // as its payload.
        game().permissionReRequest("t", "m", "c", "s", false, android.Manifest.permission.READ_PHONE_STATE);
        assertEquals("[" + android.Manifest.permission.READ_PHONE_STATE + "]", await(ResultCode.PERMISSION_SUCCESS));
    }

    @Test
    public void callFunctionBaasAnswersThroughBaasImpl() throws Exception {
        initialized();
        // The stub echoes the X-CY-AppId header, so a result of "1600000001" proves the app key
        // was sent.
        server.on("baas.platform.example", "/v1/test", r -> StubServer.Response.json("{\"echo\":\"" + r.header("X-CY-AppId") + "\"}"));
        try {
            // The label is returned unchanged in the success payload, next to the raw body in
            // "result".
            game().callFunctionBaas(1, "/v1/test", "L1", true, null, new JSONObject().put("k", 1), false);
            JSONObject ok = new JSONObject(await(ResultCode.BAASSUCCESS));
            assertEquals("L1", ok.getString("label"));
            assertEquals("1600000001", new JSONObject(ok.getString("result")).getString("echo"));
        } finally {
            server.remove("baas.platform.example", "/v1/test");
        }
        server.on("baas.platform.example", "/v1/test", r -> StubServer.Response.text(403, "no"));
        try {
            game().callFunctionBaas(1, "/v1/test", "L2", true, null, null, false);
            // An HTTP 403 from BaaS is reported as BAASFAILED with that code in the payload.
            assertEquals(403, new JSONObject(await(ResultCode.BAASFAILED)).getInt("code"));
        } finally {
            server.remove("baas.platform.example", "/v1/test");
        }
    }
}
