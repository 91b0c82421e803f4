package com.obtalix.xhx;

import android.app.Activity;
import android.view.WindowManager;

import com.ixraro.mgp.sdk.platform.PlatformGame;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class AppStartTest extends AppTestBase {

    /** Application, config and plugins (its IP request reaches this run's servers), then the launcher activity with the screen kept on and the cutout set */
    @Test
    public void startsTheAppAndItsLauncherActivity() throws Exception {
        assertTrue(host.app instanceof GameApplication);
        assertSame(host.app, GameCustomerService.curApplication);
        assertEquals("1600000001", PlatformGame.config().appKey());
        assertTrue(StubServer.start().requests.stream().anyMatch(r -> r.path.equals("/gateway/cyou/sys/ip.json")));

        Activity launcher = host.top();
        assertTrue(launcher instanceof GYUnityActivity);
        assertSame(launcher, UnityPlayer.currentActivity);
        assertTrue(launcher.getWindow().getDecorView().findFocus() instanceof UnityPlayer);
        WindowManager.LayoutParams attrs = launcher.getWindow().getAttributes();
        assertTrue((attrs.flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES, attrs.layoutInDisplayCutoutMode);
    }

    /** initSDK: permissions, update check, then the channel inits the account, payment and real-name SDKs; the plugins are ready */
    @Test
    public void initSdkInitsTheChannelSdks() throws Exception {
        run("game.initSDK");
        assertPrinted("(asks for [android.permission.READ_EXTERNAL_STORAGE");
        run("allow");
        assertPrinted("result onResult 400 INIT_SUCCESS");
        assertTrue(PlatformGame.game().pluginAvailable("SharePlugin"));
    }
}
