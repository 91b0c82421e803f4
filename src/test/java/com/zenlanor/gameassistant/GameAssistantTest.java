package com.zenlanor.gameassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.webkit.WebView;

import com.obtalix.xhx.GameCustomerService;
import com.unity3d.player.UnityPlayer;
import com.zenlanor.gameassistant.common.ScreenAdapter;
import com.zenlanor.gameassistant.service.MessagePushService;
import com.zenlanor.gameassistant.ui.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import java.util.concurrent.Callable;

import stubserver.AssistantPushServer;
import stubserver.StubServer;

/** The assistant as Unity drives it through GameCustomerService, against the stand-in config and push servers. */
@RunWith(RobolectricTestRunner.class)
public class GameAssistantTest {

    /**
     * Shadow of the application that records started and stopped services and started activities;
     * each getNext call takes one entry off the recorded list.
     */
    private ShadowApplication app;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        // The static entry points run with this application and a fully set-up activity as Unity's
        // current one; clearing sentMessages keeps an earlier test's callbacks from answering this
        // test's waits.
        GameCustomerService.curApplication = RuntimeEnvironment.getApplication();
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.sentMessages.clear();
        app = shadowOf(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Releases the instance from getInstance after each test so its state does not carry into
        // the next.
        GameAssistant.getInstance().onDestroy();
    }

    /** Waits (main looper running) for Unity's next message to GameCustomerService.method and returns its argument. */
    private static String unityMessage(final String method) throws Exception {
        return waitFor(new Callable<String>() {
            @Override
            public String call() {
                for (String[] m : UnityPlayer.sentMessages) {
                    // The first matching message is removed so a later wait for the same method
                    // only sees a newer reply; returning right after the removal leaves the loop
                    // before it can iterate over the changed list.
                    if (m[0].equals("GameCustomerService") && m[1].equals(method)) {
                        UnityPlayer.sentMessages.remove(m);
                        return m[2];
                    }
                }
                // Null makes waitFor keep polling.
                return null;
            }
        });
    }

    private static <T> T waitFor(Callable<T> check) throws Exception {
        for (int i = 0; i < 200; i++) {
            // Idling first runs callbacks already posted to the main thread, so the check sees
            // their effects.
            shadowOf(Looper.getMainLooper()).idle();
            T value = check.call();
            // Any non-null value except Boolean.FALSE ends the wait, so one helper serves both
            // string replies and boolean conditions such as isConnected.
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            // 200 tries with 50 ms sleeps give about ten seconds of waiting before the timeout.
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    /** Registers the role and runs the push service Android was asked to start; returns its controller. */
    private ServiceController<MessagePushService> register(String appkey, final String roleId) throws Exception {
        // The access key is "ak-" plus the appkey, so it is never empty and init answers "1".
        GameCustomerService.GameAssistantInit("ak-" + appkey, appkey, "unity", "ch1");
        assertEquals("1", unityMessage("InitCallback"));
        GameCustomerService.RegisterSDKWithRoleId(roleId);
        // The reply is only awaited, not checked, so registration has finished before the started
        // service is read.
        unityMessage("registerSDKCallback");
        Intent started = app.getNextStartedService();
        assertEquals(MessagePushService.class.getName(), started.getComponent().getClassName());
        // Creates the service from the recorded intent and delivers onStartCommand with flags 0
        // and start id 1.
        return Robolectric.buildService(MessagePushService.class, started).create().startCommand(0, 1);
    }

    @Test
    public void initAnswersUnityOneOrZeroWhenTheConfigIsRefused() throws Exception {
        GameCustomerService.GameAssistantInit("ak-1", "app-init", "unity", "ch1");
        assertEquals("1", unityMessage("InitCallback"));

        // Same appkey with an empty access key: init answers "0".
        GameCustomerService.GameAssistantInit("", "app-init", "unity", "ch1");
        assertEquals("0", unityMessage("InitCallback"));
    }

    @Test
    public void registerSendsTheUnreadCountAndConnectsThePushServiceWithTheSignedQuery() throws Exception {
        AssistantPushServer.sendChat("app-reg", "role-1", "hello");
        AssistantPushServer.sendChat("app-reg", "role-1", "again");
        GameCustomerService.GameAssistantInit("ak-reg", "app-reg", "unity", "ch1");
        assertEquals("1", unityMessage("InitCallback"));

        GameCustomerService.RegisterSDKWithRoleId("role-1");
        // "1,2" is the success flag followed by the two chats queued before registering.
        assertEquals("1,2", unityMessage("registerSDKCallback"));

        Intent started = app.getNextStartedService();
        // The role reaches the push service as the ROLEID extra of its start intent.
        assertEquals("role-1", started.getStringExtra("ROLEID"));
        Robolectric.buildService(MessagePushService.class, started).create().startCommand(0, 1);
        // the stand-in lets a socket in only when its sign matches the app's access key
        waitFor(() -> AssistantPushServer.isConnected("app-reg", "role-1"));
    }

    @Test
    public void registerErrorSendsZeroZero() throws Exception {
        GameCustomerService.GameAssistantInit("", "app-bad", "unity", "ch1");
        assertEquals("0", unityMessage("InitCallback"));

        GameCustomerService.RegisterSDKWithRoleId("role-2");
        assertEquals("0,0", unityMessage("registerSDKCallback"));
        // A failed registration starts no service, so nothing is recorded.
        assertEquals(null, app.getNextStartedService());
    }

    @Test
    public void pushedChatUpdatesTheCountAndRemoveHidesTheIcon() throws Exception {
        register("app-push", "role-3");
        waitFor(() -> AssistantPushServer.isConnected("app-push", "role-3"));

        final String msgId = AssistantPushServer.sendChat("app-push", "role-3", "hi");
        assertEquals("1", unityMessage("UpdateMssage"));
        // Waiting for the acknowledgement of the first chat before sending the second keeps the
        // counts in order, 1 then 2.
        waitFor(() -> AssistantPushServer.acked.contains(msgId));
        AssistantPushServer.sendChat("app-push", "role-3", "hi again");
        assertEquals("2", unityMessage("UpdateMssage"));

        assertNotNull(AssistantPushServer.sendRemove("app-push", "role-3"));
        // Removal answers Unity with "0".
        assertEquals("0", unityMessage("onRemoveServiceIconMessage"));
    }

    /** registering another role ends the earlier role's push, as unregistering does */
    @Test
    public void registeringAnotherRoleStopsTheEarlierRolesPush() throws Exception {
        ServiceController<MessagePushService> first = register("app-switch", "role-5");
        waitFor(() -> AssistantPushServer.isConnected("app-switch", "role-5"));
        app.getNextStoppedService(); // the first registration's, when no push ran yet
        GameCustomerService.RegisterSDKWithRoleId("role-6");
        unityMessage("registerSDKCallback");
        // Switching roles asks Android to stop the earlier push service.
        assertEquals(MessagePushService.class.getName(), app.getNextStoppedService().getComponent().getClassName());
        first.destroy();
        waitFor(() -> !AssistantPushServer.isConnected("app-switch", "role-5"));
    }

    @Test
    public void openShowsTheConfiguredPageAndUnregisterStopsThePushService() throws Exception {
        ServiceController<MessagePushService> service = register("app-open", "role-4");
        waitFor(() -> AssistantPushServer.isConnected("app-open", "role-4"));

        GameCustomerService.Open();
        Intent page = app.getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        // The web view's id is looked up by name through the resources.
        WebView webView = (WebView) activity.findViewById(activity.getResources().getIdentifier("webview", "id", activity.getPackageName()));
        assertEquals("http://assistant.example/cs/index.html?appkey=app-open&channel=ch1&roleId=role-4",
                shadowOf(webView).getLastLoadedUrl());
        // the page fits 368 dp across the screen's width; back in the game the density is the game's again
        DisplayMetrics dm = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        // For example, a width of 1080 pixels would give a density of 1080 / 368 ≈ 2.935.
        assertEquals(dm.widthPixels / 368f, dm.density, 0.001f);
        GameAssistant.getInstance().onResume();
        // onResume puts the density back to ScreenAdapter.baseDensity.
        assertEquals(ScreenAdapter.baseDensity, dm.density, 0.001f);

        GameCustomerService.UnRegisterSDK();
        Intent stopped = app.getNextStoppedService();
        assertEquals(MessagePushService.class.getName(), stopped.getComponent().getClassName());
        // As above, the socket closes only once the service is destroyed.
        service.destroy();
        waitFor(() -> !AssistantPushServer.isConnected("app-open", "role-4"));
        assertFalse(AssistantPushServer.isConnected("app-open", "role-4"));
    }
}
