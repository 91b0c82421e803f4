/*
 * Tests the Volley request paths end to end against a local HTTP server whose routes are
 * registered per test in setUp. Each request carries a Recorder callback that logs result, error
 * and finish events by label and records whether parsing ran off the main thread and delivery ran
 * on it. Because delivery is posted to the main looper, await polls while idling that looper until
 * a finish event arrives. Every test follows the same order: execute, then await, then check the
 * callback log and what the server received. The server-date test needs to control the Date
 * header, so it uses a one-shot socket answer instead.
 */
package com.ixraro.mgp.sdk.volley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.ImageView;


import com.ixraro.mgp.sdk.volley.core.Request;
import com.ixraro.mgp.sdk.volley.core.Response;
import com.ixraro.mgp.sdk.volley.core.ServerDate;
import com.ixraro.mgp.sdk.volley.core.share.ShareConfig;
import com.ixraro.mgp.sdk.volley.error.ParseError;
import com.ixraro.mgp.sdk.volley.interfaces.RequestHeaders;
import com.ixraro.mgp.sdk.volley.interfaces.callback.OnNetworkCallBack;
import com.ixraro.mgp.sdk.volley.listener.OnErrorListener;
import com.ixraro.mgp.sdk.volley.param.UrlParam;
import com.ixraro.mgp.sdk.volley.request.BeanRequest;
import com.ixraro.mgp.sdk.volley.request.ImageRequest;
import com.ixraro.mgp.sdk.volley.retry.DefaultRetryPolicy;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.imageio.ImageIO;

import stubserver.StubServer;

/** Requests through Volley against the stand-in server, with this test's own routes. */
@RunWith(RobolectricTestRunner.class)
public class VolleyTest {

    private static final String HOST = "gateway.platform.example";
    private static final String BASE = "https://" + HOST + "/volley-test/";
    private StubServer server;

    /** Records what reaches a callback and whether it ran on the main thread. */
    private static class Recorder<T> extends OnNetworkCallBack<T> {
        /**
         * Entries look like "result:LABEL", "error:LABEL" and "finish:LABEL" in call order. await
         * waits for the finish entry.
         */
        final List<String> events = new ArrayList<>();
        T result;
        int code;
        String message;
        /**
         * Both flags start true and are only ever ANDed, so a single callback on the wrong thread
         * turns its flag false for good.
         */
        boolean offMain = true;
        boolean onMain = true;

        /**
         * Subclasses override parse, not onResultParser, so the thread check in onResultParser
         * still runs. This default passes the text to the base class parser.
         */
        T parse(String response) throws Exception {
            return super.onResultParser(null, response);
        }

        @Override
        public T onResultParser(Object label, String response) throws Exception {
            offMain &= Looper.myLooper() != Looper.getMainLooper();
            return parse(response);
        }

        @Override
        public void onHandleResult(Object label, T result) {
            onMain &= Looper.myLooper() == Looper.getMainLooper();
            this.result = result;
            events.add("result:" + label);
        }

        @Override
        public void onHandleError(Object label, int code, String message) {
            onMain &= Looper.myLooper() == Looper.getMainLooper();
            this.code = code;
            this.message = message;
            events.add("error:" + label);
        }

        @Override
        public void onHandleFinish(Object label) {
            onMain &= Looper.myLooper() == Looper.getMainLooper();
            events.add("finish:" + label);
        }
    }

    private static class JsonRecorder extends Recorder<JSONObject> {
        @Override
        JSONObject parse(String response) throws Exception {
            return new JSONObject(response);
        }
    }

    @Before
    public void setUp() throws Exception {
        // A new server is started for each test, so server.requests holds only that test's traffic
        // plus whatever the server keeps itself.
        server = StubServer.start();
        // answers with what reached it
        server.on(HOST, "/volley-test/echo", r -> {
            // An optional delay query parameter holds the answer back that many milliseconds. The
            // cancel test uses it to keep requests in flight.
            Thread.sleep(r.params.containsKey("delay") ? Long.parseLong(r.params.get("delay")) : 0);
            JSONObject o = new JSONObject();
            o.put("method", r.method);
            o.put("params", new JSONObject(r.params));
            // Echoing the method, decoded parameters, X-Sign and Content-Type headers and the raw
            // body lets tests check exactly what the client sent.
            o.put("sign", r.header("X-Sign"));
            o.put("type", r.header("Content-Type"));
            o.put("body", r.text());
            return StubServer.Response.json(o.toString());
        });
        // The 400 answer is a JSON body built from the "who" parameter, so the error path can be
        // checked to deliver the body unchanged as its message.
        server.on(HOST, "/volley-test/fail", r -> StubServer.Response.json(400, new JSONObject()
                .put("request", r.path).put("error_code", 20001).put("sys_message", "sys")
                .put("client_message", "bad " + r.params.get("who")).toString()));
        server.on(HOST, "/volley-test/silent", r -> {
            // Sleeping 1500 ms is far longer than the 300 ms timeout in the retry test, so every
            // try there times out.
            Thread.sleep(1500);
            return StubServer.Response.json("{}");
        });
        // a picture of the asked size
        server.on(HOST, "/volley-test/picture", r -> {
            // The picture is built from the w and h parameters, so the image test can ask for a
            // size different from the one it decodes to.
            BufferedImage image = new BufferedImage(Integer.parseInt(r.params.get("w")),
                    Integer.parseInt(r.params.get("h")), BufferedImage.TYPE_INT_RGB);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            return new StubServer.Response(200, "image/png", png.toByteArray());
        });
    }

    /**
     * One answer dated lag milliseconds ahead of this clock. The JDK's HttpServer behind StubServer writes its own
     * Date header over any a route sets, so this answer comes from a plain socket on loopback.
     */
    private static String datedAnswer(final long lag) throws Exception {
        // Port 0 asks the system for a free port. The backlog of 1 fits the single connection this
        // server accepts.
        final ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("localhost"));
        Thread thread = new Thread(() -> {
            try (ServerSocket s = socket; Socket c = s.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), "ISO-8859-1"));
                // The request line and headers are read up to the blank line and thrown away. Any
                // request to the port gets the same answer.
                for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                }
                SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.ENGLISH);
                format.setTimeZone(TimeZone.getTimeZone("GMT"));
                // The Date header is set lag milliseconds from now in RFC 1123 form, GMT and
                // English day names. For example, a lag of 3600000 dates the answer one hour
                // ahead.
                String date = format.format(new Date(System.currentTimeMillis() + lag));
                // Content-Length 2 matches the "{}" body, and Connection: close ends the exchange
                // once it is written.
                c.getOutputStream().write(("HTTP/1.1 200 OK\r\nDate: " + date
                        + "\r\nContent-Length: 2\r\nConnection: close\r\n\r\n{}").getBytes("ISO-8859-1"));
            } catch (Exception ignored) {
            }
        });
        // The thread is a daemon, so a connection that never arrives cannot keep the JVM running.
        thread.setDaemon(true);
        thread.start();
        return "http://localhost:" + socket.getLocalPort() + "/date";
    }

    private static void await(Recorder<?> recorder) throws InterruptedException {
        // Each wait is capped at 15 s, after which the test fails and shows the events seen so
        // far.
        long end = System.currentTimeMillis() + 15000;
        while (!recorder.events.stream().anyMatch(e -> e.startsWith("finish"))) {
            if (System.currentTimeMillis() > end) {
                fail("no answer: " + recorder.events);
            }
            Thread.sleep(10);
            // Callbacks are posted to the main looper, so without this idle no event would ever be
            // recorded and the loop would run until the cap.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static RequestHeaders sign(String value) {
        // The label is put into the header value, so the echo shows both that the headers ran and
        // which label they were given, for example "get:VT_GET".
        return label -> Collections.singletonMap("X-Sign", value + ":" + label);
    }

    private int arrivals(String path) {
        int n = 0;
        for (StubServer.Request r : server.requests) {
            // Matching is on the exact path, so query strings do not split the count.
            n += r.path.equals(path) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void getAndPostReachServerAndAnswerOnMainThread() throws Exception {
        UrlParam param = new UrlParam();
        param.put("name", "a b&c");
        param.put("n", 5);
        param.put("t", 1234567890123L);
        // The name holds a space and an ampersand. It comes back from the server as "a b&c", which
        // shows the query was encoded and decoded intact.
        param.url(true);
        JsonRecorder get = new JsonRecorder();
        BeanRequest<JSONObject> getRequest = new BeanRequest<>(BASE + "echo?" + param.toString(), "VT_GET", get);
        getRequest.setRequestHeaders(sign("get"));
        // execute returns the request's label.
        assertEquals("VT_GET", (String) Volley.getInstance().execute(getRequest));

        JsonRecorder post = new JsonRecorder();
        // Method 1 is sent as POST, as the echoed method confirms.
        final BeanRequest<JSONObject> postRequest = new BeanRequest<>(1, BASE + "echo", "VT_POST", post);
        postRequest.setRequestBody(new JSONObject().put("account", "张三"));
        final List<Boolean> headersOffMain = new ArrayList<>();
        // The async headers sign the body bytes. The test checks they ran exactly once and off the
        // main thread, and that the signed bytes equal the body the server received.
        postRequest.setAsyncHeaders(label -> {
            headersOffMain.add(Looper.myLooper() != Looper.getMainLooper());
            return Collections.singletonMap("X-Sign", Base64.getEncoder().encodeToString(postRequest.getBody()));
        });
        Volley.getInstance().execute(postRequest);
        await(get);
        await(post);

        assertEquals(java.util.Arrays.asList("result:VT_GET", "finish:VT_GET"), get.events);
        assertTrue(get.offMain && get.onMain && post.offMain && post.onMain);
        assertEquals("GET", get.result.getString("method"));
        JSONObject params = get.result.getJSONObject("params");
        assertEquals("a b&c", params.getString("name"));
        // The int and long parameters arrive as their decimal strings.
        assertEquals("5", params.getString("n"));
        assertEquals("1234567890123", params.getString("t"));
        assertEquals("get:VT_GET", get.result.getString("sign"));

        assertEquals(java.util.Arrays.asList("result:VT_POST", "finish:VT_POST"), post.events);
        assertEquals("POST", post.result.getString("method"));
        assertEquals("{\"account\":\"张三\"}", post.result.getString("body"));
        assertEquals(post.result.getString("body"),
                new String(Base64.getDecoder().decode(post.result.getString("sign")), StandardCharsets.UTF_8));
        // A JSONObject body is sent with a JSON content type.
        assertTrue(post.result.getString("type").startsWith("application/json"));
        assertEquals(Collections.singletonList(true), headersOffMain);
    }

    @Test
    public void mapBodyIsSentAsFormThatGetBodySigns() throws Exception {
        Map<String, String> form = new HashMap<>();
        form.put("bill_time", "2024-01-02 03:04:05");
        form.put("cardPwd", "a+b=c");
        JsonRecorder recorder = new JsonRecorder();
        final BeanRequest<JSONObject> request = new BeanRequest<>(1, BASE + "echo", "VT_FORM", recorder);
        // A Map body is sent form-encoded. The "+" and "=" in the value and the space and colons
        // in the date must come back unchanged after decoding.
        request.setRequestBody(form);
        request.setAsyncHeaders(label -> Collections.singletonMap("X-Sign", new String(request.getBody())));
        Volley.getInstance().execute(request);
        await(recorder);

        JSONObject params = recorder.result.getJSONObject("params");
        assertEquals("2024-01-02 03:04:05", params.getString("bill_time"));
        assertEquals("a+b=c", params.getString("cardPwd"));
        // The signature equals the received body, so getBody returns the same form-encoded bytes
        // that go on the wire.
        assertEquals(recorder.result.getString("body"), recorder.result.getString("sign"));
        assertTrue(recorder.result.getString("type").startsWith("application/x-www-form-urlencoded"));
    }

    @Test
    public void badRequestBodyAndParseFailureReachErrorPath() throws Exception {
        Recorder<String> bad = new Recorder<>();
        // A 400 answer is delivered through onHandleError with the HTTP status as the code and the
        // response body as the message, followed by finish.
        Volley.getInstance().execute(new BeanRequest<>(1, BASE + "fail?who=me", "VT_400", bad));
        Recorder<String> unparsable = new Recorder<String>() {
            @Override
            String parse(String response) throws Exception {
                // Throwing from parse sends even a successful answer down the error path, with
                // code Request.ERROR_PARSE.
                throw new ParseError();
            }
        };
        Volley.getInstance().execute(new BeanRequest<>(BASE + "echo", "VT_PARSE", unparsable));
        await(bad);
        await(unparsable);

        assertEquals(java.util.Arrays.asList("error:VT_400", "finish:VT_400"), bad.events);
        assertEquals(400, bad.code);
        JSONObject body = new JSONObject(bad.message);
        assertEquals("bad me", body.getString("client_message"));
        assertEquals(20001, body.getInt("error_code"));
        assertTrue(bad.onMain);

        assertEquals(java.util.Arrays.asList("error:VT_PARSE", "finish:VT_PARSE"), unparsable.events);
        assertEquals(Request.ERROR_PARSE, unparsable.code);
    }

    @Test
    public void silentServerFailsThroughRetryPolicy() throws Exception {
        Recorder<String> recorder = new Recorder<>();
        BeanRequest<String> request = new BeanRequest<>(0, BASE + "silent", "VT_SILENT", recorder);
        // A 300 ms timeout with one retry and a backoff multiplier of 1 gives two tries, each
        // ending in a socket timeout, which is reported as ERROR_NETWORK.
        request.setRetryPolicy(new DefaultRetryPolicy(300, 1, 1f));
        // Counting before execute means only this request's arrivals are compared.
        int before = arrivals("/volley-test/silent");
        Volley.getInstance().execute(request);
        await(recorder);

        assertEquals(java.util.Arrays.asList("error:VT_SILENT", "finish:VT_SILENT"), recorder.events);
        assertEquals(Request.ERROR_NETWORK, recorder.code);
        assertTrue(recorder.message, recorder.message.contains("SocketTimeoutException"));
        // the first try and one retry
        assertEquals(2, arrivals("/volley-test/silent") - before);
    }

    @Test
    public void cancelledLabelGetsNoAnswer() throws Exception {
        Recorder<String> cancelled = new Recorder<>();
        Recorder<String> kept = new Recorder<>();
        Volley.getInstance().execute(new BeanRequest<>(BASE + "echo?delay=300", "VT_CANCEL", cancelled));
        Volley.getInstance().execute(new BeanRequest<>(BASE + "echo?delay=600", "VT_KEEP", kept));
        // The cancel is issued while the 300 ms delay holds VT_CANCEL's answer. VT_KEEP, which is
        // delayed longer and has a different label, must still complete.
        Volley.getInstance().cancelAllByLabel("VT_CANCEL");
        await(kept);
        // By the time VT_KEEP finishes, VT_CANCEL's answer has long been ready. The extra wait and
        // idle let any late delivery show up, and none may.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(java.util.Arrays.asList("result:VT_KEEP", "finish:VT_KEEP"), kept.events);
        assertTrue(cancelled.events.isEmpty());
    }

    @Test
    public void imageRequestGetsPictureAndReportsErrors() throws Exception {
        final List<Bitmap> pictures = new ArrayList<>();
        Recorder<Object> errors = new Recorder<>();
        // The server draws 240 by 80 pixels and the request asks for 120 by 40 with FIT_XY, so the
        // delivered bitmap must be exactly 120 by 40.
        ImageRequest request = new ImageRequest(1, BASE + "picture?w=240&h=80", "VT_IMAGE",
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap response) {
                        assertEquals(Looper.getMainLooper(), Looper.myLooper());
                        pictures.add(response);
                    }
                }, 120, 40, ImageView.ScaleType.FIT_XY, Bitmap.Config.RGB_565, new OnErrorListener("VT_IMAGE", errors));
        request.setRequestBody(new JSONObject().put("account", "u"));
        request.setRequestHeaders(sign("image"));
        Volley.getInstance().execute(request);

        Recorder<Object> missing = new Recorder<>();
        Volley.getInstance().execute(new ImageRequest(0, BASE + "no-such-picture", "VT_NOIMAGE",
                response -> fail("no picture expected"), 120, 40, ImageView.ScaleType.FIT_XY, Bitmap.Config.RGB_565,
                new OnErrorListener("VT_NOIMAGE", missing)));
        await(missing);
        long end = System.currentTimeMillis() + 15000;
        // Successful pictures go to the Response.Listener and not to a Recorder, so this loop
        // waits for them directly, with the same 15 s cap.
        while (pictures.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(1, pictures.size());
        assertEquals(120, pictures.get(0).getWidth());
        assertEquals(40, pictures.get(0).getHeight());
        assertTrue(errors.events.isEmpty());
        StubServer.Request sent = server.requests.stream().filter(r -> r.path.equals("/volley-test/picture"))
                .reduce((a, b) -> b).get();
        assertEquals("POST", sent.method);
        assertEquals("{\"account\":\"u\"}", sent.text());
        assertEquals("image:VT_IMAGE", sent.header("X-Sign"));

        assertEquals(java.util.Arrays.asList("error:VT_NOIMAGE", "finish:VT_NOIMAGE"), missing.events);
        // No route exists for this path, so the server answers 404 and that status becomes the
        // error code.
        assertEquals(404, missing.code);
    }

    @Test
    public void serverDateCorrectsLagFromDateHeaderAndKeepsIt() throws Exception {
        // After initialize, ServerDate reads the Date header of each answer.
        Volley.getInstance().initialize(RuntimeEnvironment.getApplication());
        Recorder<String> ahead = new Recorder<>();
        Volley.getInstance().execute(new BeanRequest<>(datedAnswer(3600000), "VT_DATE", ahead));
        await(ahead);
        long lag = Volley.getInstance().serverDate() - System.currentTimeMillis();
        // An answer dated one hour ahead should leave serverDate about 3600000 ms ahead of the
        // local clock. The 2000 ms allowance covers the one-second resolution of the header and
        // the time taken by the round trip.
        assertTrue("lag " + lag, Math.abs(lag - 3600000) < 2000);
        // only the first initialize takes effect (another test may have made it), so read ServerDate's own store
        Field field = ServerDate.class.getDeclaredField("shareConfig");
        field.setAccessible(true);
        // Reading the shareConfig field shows the lag that ServerDate itself stored under
        // "ServerTimeLag", whichever context it was set up with.
        ShareConfig stored = (ShareConfig) field.get(ServerDate.getInstance());
        assertTrue(Math.abs(stored.getLong("ServerTimeLag", 0) - 3600000) < 2000);

        // the next answer in step with the clock replaces the lag
        Recorder<String> inStep = new Recorder<>();
        // An answer dated now brings both the live lag and the stored lag back to near zero, so
        // the newest answer replaces the earlier lag instead of being averaged with it.
        Volley.getInstance().execute(new BeanRequest<>(datedAnswer(0), "VT_DATE", inStep));
        await(inStep);
        lag = Volley.getInstance().serverDate() - System.currentTimeMillis();
        assertTrue("lag " + lag, Math.abs(lag) < 2000);
        assertTrue(Math.abs(stored.getLong("ServerTimeLag", 0)) < 2000);
    }
}
