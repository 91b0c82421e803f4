/*
 * Checks what the platform's start does with the plugins listed in CYPlugin.json. onAppCreate, run
 * by the base class's setup, configures crash reporting and the share and service SDKs. Building
 * GameActivity passes resume and pause to the attribution plugin. After initSDK, every listed
 * plugin is reported available. It also checks that the crash reporter's user id follows only
 * successful token verifications.
 */
package com.ixraro.mgp.sdk.platform.plugin;

import com.ixraro.mgp.sdk.platform.PlatformGame;
import com.ixraro.mgp.sdk.platform.api.GameActivity;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PluginsStartTest extends PluginTestSupport {

    @Test
    public void eachPluginOfCYPluginJsonIsLoadedAndGetsTheLifecycle() throws Exception {
        // onAppCreate: Bugly, ShareSDK and the service SDK are set up from the app's config
        assertEquals("BUGLY_APP_ID", CrashReport.getAppID());
        assertTrue(logs("MobSDK").contains("init appKey=stand-in-mob-key"));
        assertTrue(logs("RampageSDK").contains("init com.ixraro.xhxshz6"));
        // the game activity's lifecycle reaches the attribution plugin
        activity = Robolectric.buildActivity(GameActivity.class).setup();
        assertTrue(logs("AppLog").toString(), logs("AppLog").contains(
                "init appId=100001 channel=2000001 uriConfig=0 enablePlay=true abEnable=false autoStart=true"));
        assertTrue(logs("AppLog").contains("onResume GameActivity"));
        // pause() moves the controller's activity through onPause, which the plugin logs with the
        // activity's simple name.
        activity.pause();
        assertTrue(logs("AppLog").contains("onPause GameActivity"));

        initialized();
        for (String name : new String[]{"MorePlugin", "BuglyPlugin", "CYTouTiaoPlugin", "CYZDCPlugin", "SharePlugin", "RampageServicePlugin"}) {
            assertTrue(name, PlatformGame.game().pluginAvailable(name));
        }
    }

    @Test
    public void buglyReportsWithTheAppChannelAndTheVerifiedUser() throws Exception {
        // The channel is already set by onAppCreate in boot, before any initSDK.
        assertEquals("4001", CrashReport.getAppChannel());
        initialized();
        PlatformGame.game().tokenVerify(false, "u-failed", "oid-1", "token-1");
        // Drains the main looper once, so any work posted by the failed verification has run
        // before the check.
        idleUntil(() -> true);
        assertNotEquals("u-failed", CrashReport.getUserId());
        PlatformGame.game().tokenVerify(true, "u-2", "oid-2", "token-2");
        idleUntil(() -> "u-2".equals(CrashReport.getUserId()));
    }
}
