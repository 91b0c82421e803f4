/*
 * Boots the platform before each test: a fresh StubServer, the Robolectric application with
 * phone-state and storage permissions granted, then the platform app's attachBaseContext and
 * onAppCreate in that order. Subclasses then start a GameActivity and call initialized(), which
 * runs initSDK with the shared callback and waits for INIT_SUCCESS. Every result the callback gets
 * is stored in results as a code/data pair. await and idleUntil poll by idling the main looper
 * every 20 ms for up to 15 seconds, so work posted to the main thread runs while the test waits.
 */
package com.ixraro.mgp.sdk.platform.core;

import android.Manifest;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.ixraro.mgp.sdk.platform.PlatformGame;
import com.ixraro.mgp.sdk.platform.api.GameActivity;
import com.ixraro.mgp.sdk.platform.api.OnResultCallback;
import com.ixraro.mgp.sdk.platform.api.code.ResultCode;
import com.ixraro.mgp.sdk.platform.plugin.AbstractCurrencyPlugin;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the platform the way ChannelApplication does and keeps the results the game callback gets.
 */
public abstract class PlatformTestBase {

    protected StubServer server;
    protected Application app;
    protected ActivityController<GameActivity> activity;
    /**
     * Copy-on-write, so the callback may add entries while await is iterating over a snapshot of
     * the list.
     */
    protected final List<Object[]> results = new java.util.concurrent.CopyOnWriteArrayList<>();
    protected final OnResultCallback callback = new OnResultCallback() {
        @Override
        public void onResult(ResultCode code, String data) {
            // Each entry is {code, data}: await and describe read index 0 as the ResultCode, and
            // await reads index 1 as the data string.
            results.add(new Object[]{code, data});
        }
    };

    @Before
    public void boot() throws Exception {
        server = StubServer.start();
        app = RuntimeEnvironment.getApplication();
        // Granted before attachBaseContext and onAppCreate run, so the platform's start already
        // finds these permissions held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // attachBaseContext comes before onAppCreate, the same order Android uses for an
        // Application.
        PlatformGame.app().attachBaseContext(app);
        PlatformGame.app().onAppCreate(app);
    }

    protected GameImpl game() {
        // Throws ClassCastException if PlatformGame.game() is not a GameImpl.
        return (GameImpl) PlatformGame.game();
    }

    protected ActivityController<GameActivity> startActivity() {
        // setup() drives the activity through create, start and resume, so it is already resumed
        // when returned.
        return Robolectric.buildActivity(GameActivity.class).setup();
    }

    /** initSDK from a started activity, up to the channel's init success. */
    protected void initialized() throws Exception {
        activity = startActivity();
        game().initSDK(callback);
        await(ResultCode.INIT_SUCCESS);
        // Cleared so that later await calls cannot match results left over from initialization.
        results.clear();
    }

    /** Waits for the next result among the given codes and gives its data. */
    protected String await(ResultCode... codes) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // Idling runs the tasks posted to the main looper; without it, callbacks delivered
            // through that looper would never arrive.
            shadowOf(Looper.getMainLooper()).idle();
            for (Object[] r : results) {
                for (ResultCode code : codes) {
                    // The oldest stored result whose code matches any of the requested codes wins;
                    // entries with other codes stay in results.
                    if (r[0] == code) {
                        // Removing consumes the result, so a second await for the same code waits
                        // for a new one.
                        results.remove(r);
                        return (String) r[1];
                    }
                }
            }
            Thread.sleep(20);
        }
        // The failure message lists the codes still in results, which shows what arrived instead.
        // fail throws an AssertionError, so the null return is never reached.
        fail("no result " + java.util.Arrays.toString(codes) + " in " + describe());
        return null;
    }

    private String describe() {
        StringBuilder sb = new StringBuilder();
        for (Object[] r : results) {
            sb.append(r[0]).append(' ');
        }
        return sb.toString();
    }

    /**
     * Polls the same way as await, but for any condition. done is checked after each idle pass, so
     * idleUntil(() -> true) drains the main looper once and returns.
     */
    protected static void idleUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** A plugin as CYPlugin.json would name it: records the calls it gets. */
    public static class RecordingPlugin extends AbstractCurrencyPlugin {
        public final List<String> calls = new ArrayList<>();

        @Override
        public void initCurrencyRes(Application application) {
            calls.add("initCurrencyRes");
        }

        @Override
        public void currencyReqMet(String method, String... params) {
            calls.add(method + ":" + String.join(",", params));
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            calls.add("onCreate");
        }

        @Override
        public void onResume() {
            calls.add("onResume");
        }

        @Override
        public void onPause() {
            calls.add("onPause");
        }

        @Override
        public void onDestroy() {
            calls.add("onDestroy");
        }

        @Override
        public void gameEvent(String event) {
            calls.add("gameEvent:" + event);
        }

        @Override
        public void initSuccess() {
            calls.add("initSuccess");
        }
    }
}
