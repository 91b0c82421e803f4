package com.ixraro.mgp.sdk.platform.plugin;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.ixraro.mgp.sdk.platform.PlatformGame;
import com.ixraro.mgp.sdk.platform.api.GameActivity;
import com.ixraro.mgp.sdk.platform.api.OnResultCallback;
import com.ixraro.mgp.sdk.platform.api.code.ResultCode;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The app's start as ChannelApplication runs it (Core loads CYPlugin.json), a game activity and the game's results. */
public abstract class PluginTestSupport {

    protected StubServer server;
    protected Application app;
    protected ActivityController<GameActivity> activity;
    protected final List<Object[]> results = new CopyOnWriteArrayList<>();
    private final OnResultCallback callback = new OnResultCallback() {
        @Override
        public void onResult(ResultCode code, String data) {
            results.add(new Object[]{code, data});
        }
    };

    @Before
    public void boot() throws Exception {
        server = StubServer.start();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PlatformGame.app().attachBaseContext(app);
        PlatformGame.app().onAppCreate(app);
    }

    /** the game activity started and initSDK up to the channel's init success */
    protected void initialized() throws Exception {
        activity = Robolectric.buildActivity(GameActivity.class).setup();
        PlatformGame.game().initSDK(callback);
        await(ResultCode.INIT_SUCCESS);
        results.clear();
    }

    /** Waits for the next result among the codes; gives its data, or null when it was not the last code. */
    protected String await(ResultCode... codes) throws Exception {
        final Object[][] found = new Object[1][];
        idleUntil(() -> {
            for (Object[] r : results) {
                for (ResultCode code : codes) {
                    if (r[0] == code) {
                        results.remove(r);
                        found[0] = r;
                        return true;
                    }
                }
            }
            return false;
        });
        return found[0][0] == codes[codes.length - 1] ? (String) found[0][1] : null;
    }

    protected static void idleUntil(Callable<Boolean> done) throws Exception {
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

    /** the messages logged under a tag */
    protected static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** the requests the stand-in server got on a path */
    protected List<StubServer.Request> requests(String path) {
        List<StubServer.Request> found = new ArrayList<>();
        for (StubServer.Request r : server.requests) {
            if (r.path.equals(path)) {
                found.add(r);
            }
        }
        return found;
    }
}
