/*
 * Robolectric tests of BaasImpl.callFunctionBaas against a local StubServer. The first test checks
 * that a call with a loading dialog sends the method, path and custom header, reports the label
 * and a reply carrying the app id, token and sent data, and hides the dialog once finished. The
 * second checks that a call without default headers ends in a 401 error. It also checks that a
 * call from a background thread with no activity reports a fixed error code. Result's await idles
 * the main looper until onHandleFinish runs.
 */
package com.ixraro.mgp.sdk.baas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;

import com.ixraro.mgp.sdk.baas.bean.GameBaas;
import com.ixraro.mgp.sdk.baas.impl.BaasImpl;
import com.ixraro.mgp.sdk.baas.interfaces.OnBaasCallback;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BaasImplTest {

    private StubServer server;
    private Application app;
    private GameBaas gameBaas;

    @Before
    public void setUp() throws Exception {
        // Started before each test; its requests list records what the client sent.
        server = StubServer.start();
        app = RuntimeEnvironment.getApplication();
        gameBaas = new GameBaas();
        gameBaas.setAppid("baas-app");
        // setup() drives the activity through create, start and resume, so it is live for the code
        // under test.
        gameBaas.setActivity(Robolectric.buildActivity(Activity.class).setup().get());
    }

    @Test
    public void callSendsHeadersAndBodyAndReportsResultWhileDialogShows() throws Exception {
        gameBaas.setCyToken("tok-1");
        BaasImpl.getInstance().init(app, gameBaas);
        Map<String, String> head = new HashMap<>();
        head.put("X-Game", "g1");
        Result result = new Result();
        BaasImpl.getInstance().callFunctionBaas(1, "https://baas.platform.example/v1/rank/save", "rank", true, head,
                new JSONObject().put("score", 99), result);

        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog is already showing when callFunctionBaas returns, before any response is
        // delivered.
        assertTrue(dialog.isShowing());
        result.await();
        // The dialog is expected to be dismissed by the time onHandleFinish has run.
        assertFalse(dialog.isShowing());
        assertEquals("rank", result.label);
        JSONObject answer = new JSONObject(result.body);
        assertEquals("baas-app", answer.getString("appid"));
        assertEquals("tok-1", answer.getString("token"));
        assertEquals(99, answer.getJSONObject("data").getInt("score"));
        // The last recorded request is the one this call sent.
        StubServer.Request sent = server.requests.get(server.requests.size() - 1);
        assertEquals("POST", sent.method);
        assertEquals("/v1/rank/save", sent.path);
        assertEquals("g1", sent.header("X-Game"));
    }

    @Test
    public void refusedCallAndWorkerThreadWithoutActivityReportErrors() throws Exception {
        BaasImpl.getInstance().init(app, gameBaas);
        Result refused = new Result();
        // without the default headers the gateway gets no app id and refuses
        BaasImpl.getInstance().callFunctionBaas(1, "https://baas.platform.example/v1/rank/save", "noapp", false,
                new HashMap<>(), new JSONObject(), refused);
        refused.await();
        // On error onHandleResult never runs, so body stays null.
        assertNull(refused.body);
        assertEquals(401, refused.code);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        gameBaas.setActivity(null);
        Result worker = new Result();
        Thread t = new Thread(() -> BaasImpl.getInstance().callFunctionBaas(0,
                "https://baas.platform.example/v1/rank", "worker", true, new HashMap<>(), new JSONObject(), worker));
        t.start();
        t.join();
        // Checked right after join without idling the main looper, so the error must be reported
        // on the worker thread before the call returns.
        assertEquals(6002400, worker.code);
    }

    private static class Result implements OnBaasCallback {
        /**
         * Counted down only in onHandleFinish, so await returns after both the success and the
         * error path.
         */
        final CountDownLatch finished = new CountDownLatch(1);
        Object label;
        String body;
        int code;

        @Override
        public void onHandleResult(Object label, String result) {
            this.label = label;
            this.body = result;
        }

        @Override
        public void onHandleError(Object label, int code, String msg) {
            this.label = label;
            this.code = code;
        }

        @Override
        public void onHandleFinish(Object label) {
            finished.countDown();
        }

        /**
         * Idles the main looper between 20 ms waits so that anything posted to it runs; after 30
         * seconds the loop gives up and the assertion fails.
         */
        void await() throws InterruptedException {
            long end = System.currentTimeMillis() + 30000;
            while (!finished.await(20, TimeUnit.MILLISECONDS) && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(0, finished.getCount());
        }
    }
}
