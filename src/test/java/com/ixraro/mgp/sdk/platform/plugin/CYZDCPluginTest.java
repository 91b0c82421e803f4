/*
 * Covers CYZDCPlugin's zdc request, which builds a ZDCEntitys with a project id and player params
 * and starts CYMGZDCActivity with it as the entitys extra. With an empty project id, the id comes
 * from the online config fetched from CONFIG on the gateway host, while a progress dialog is
 * shown. With a given id, no config request is made. When the config request fails, the project id
 * becomes 100011. The started page then loads a URL built from the project id and params into its
 * WebView.
 */
package com.ixraro.mgp.sdk.platform.plugin;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ixraro.mgp.sdk.platform.PlatformGame;
import com.ixraro.mgp.sdk.platform.plugin.activity.CYMGZDCActivity;
import com.ixraro.mgp.sdk.platform.plugin.entity.ZDCEntitys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CYZDCPluginTest extends PluginTestSupport {

    private static final String CONFIG = "/gateway/cyou/sys/maintainmap/getValuesByKeys.json";

    /**
     * Waits until the game activity has started something, then takes that intent
     * (getNextStartedActivity removes it) and checks that it targets CYMGZDCActivity. Each zdc
     * call therefore needs its own started().
     */
    private Intent started() throws Exception {
        idleUntil(() -> shadowOf(activity.get()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity.get()).getNextStartedActivity();
        assertEquals(CYMGZDCActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void withoutProjectIdTheOnlineConfigNamesItAndTheSurveyPageOpens() throws Exception {
        initialized();
        // The verified user id u-5 is what later shows up as accountId in the params.
        PlatformGame.game().tokenVerify(true, "u-5", "oid-5", "t-5");
        // An empty first param means no project id; the second param is passed through as the
        // power param string.
        PlatformGame.game().currencyReqMet("CYZDCPlugin", "zdc", "", "{\"power\":9000}");
        Intent intent = started();
        // the waiting dialog was shown while the config loaded, and is closed
        Dialog waiting = ShadowDialog.getShownDialogs().get(ShadowDialog.getShownDialogs().size() - 1);
        assertTrue(waiting instanceof ProgressDialog);
        assertFalse(waiting.isShowing());
        // The last CONFIG request is the one this zdc call triggered; earlier ones may come from
        // init.
        StubServer.Request request = requests(CONFIG).get(requests(CONFIG).size() - 1);
        assertEquals("gateway.sdkvendor.example", request.host);
        assertEquals("KEY_ONLINECONFIG_PLUGIN", request.params.get("keys"));
        ZDCEntitys entitys = (ZDCEntitys) intent.getSerializableExtra("entitys");
        // the stand-in gateway's project for this app key
        assertEquals(String.valueOf(100000 + Math.floorMod("1600000001".hashCode(), 900000)), entitys.getProject_id());
        assertEquals("u-5", entitys.getParam().get("accountId"));
        assertEquals("2000001", entitys.getParam().get("downLoadChannel"));
        assertEquals("1600000001", entitys.getParam().get("appKey"));
        assertEquals("{\"power\":9000}", entitys.getParam().get("power"));

        // Building the page activity with the same intent runs its setup, which loads the survey
        // URL into the WebView that find locates by walking the view tree.
        CYMGZDCActivity page = Robolectric.buildActivity(CYMGZDCActivity.class, intent).setup().get();
        String url = shadowOf(find(page.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://i.portal.example/sdk/zdc/" + entitys.getProject_id() + "?"));
        assertTrue(url, url.contains("accountId=u-5") && url.contains("appKey=1600000001"));
    }

    @Test
    public void aGivenProjectIdOpensAtOnceAndAFailedConfigFallsBackToTheAssets() throws Exception {
        initialized();
        // Counted beforehand, so the equality check below proves that a given project id skips the
        // config request.
        int before = requests(CONFIG).size();
        PlatformGame.game().currencyReqMet("CYZDCPlugin", "zdc", "777");
        assertEquals("777", ((ZDCEntitys) started().getSerializableExtra("entitys")).getProject_id());
        assertEquals(before, requests(CONFIG).size());

        // For any host, this path answers HTTP 400 with a client message, and the resulting
        // project id is expected to be 100011.
        server.on(null, CONFIG, r -> StubServer.Response.json(400, "{\"client_message\":\"维护中\"}"));
        try {
            PlatformGame.game().currencyReqMet("CYZDCPlugin", "zdc", "");
            assertEquals("100011", ((ZDCEntitys) started().getSerializableExtra("entitys")).getProject_id());
        } finally {
            // Removed in finally, so the 400 handler does not outlive this test even if an
            // assertion fails.
            server.remove(null, CONFIG);
        }
    }

    /**
     * Searches depth-first from the given view and returns the first view of the requested type in
     * child order, or null when there is none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
