/*
 * Checks MbiCenter end to end under Robolectric against a StubServer. Each test calls init, then
 * start or the Mbiable event methods, and afterwards inspects two things: the stub's recorded
 * requests and the files written under the app's internal and external files directories. Every
 * test uses its own app key, so its directories and its activation request stay apart from the
 * other tests' in the shared request list. All checks go through the polling helpers waitFor,
 * waitForFile and lines instead of expecting results the moment a call returns.
 */
package com.ixraro.mgp.sdk.cmbi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import com.ixraro.mgp.sdk.cmbi.interfaces.MbiCenter;
import com.ixraro.mgp.sdk.cmbi.interfaces.Mbiable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MbiCenterTest {

    /**
     * Field separator, the character with code 1, that the asserted log lines put between fields.
     * Wrapping a value in SEP on both sides checks that it is a whole field and not part of a
     * longer one.
     */
    private static final char SEP = 1;
    private StubServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        // The server's requests list keeps growing across a test, so tests take its size before a
        // step and look only at the requests after it.
        server = StubServer.start();
        context = RuntimeEnvironment.getApplication();
        // External storage is marked mounted because the log directories checked below live under
        // getExternalFilesDir.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        // only the test's own route: the stand-in's own one is registered under the shorter "/sdkstart"
        if (server != null) {
            server.remove("dc.example", "/sdkstart.html");
        }
    }

    @Test
    public void startWritesDeviceIdAndLogsAndSendsActivation() throws Exception {
        MbiCenter.init(context, "startKey", "cmbi01", "1.0.0", "4.0.0", "dev-123");
        MbiCenter.getInstance().start();

        // findActivation returns null until the matching request has arrived, which keeps waitFor
        // polling; it then yields that request.
        StubServer.Request activation = waitFor(() -> findActivation("startKey"));
        assertEquals("dev-123", activation.params.get("deviceid"));
        assertEquals("cmbi01", activation.params.get("gamechannel"));
        assertEquals("1.0.0", activation.params.get("gameverion"));
        // The version parameter is "v2.3.4", which is none of the init arguments, so the SDK
        // supplies it itself.
        assertEquals("v2.3.4", activation.params.get("version"));
        // The device id is stored under the internal files directory, not beside the logs on
        // external storage.
        assertEquals("dev-123", read(new File(context.getFilesDir(), "IxraRo/startKey/MBI/deviceId")).trim());
        File logDir = logDir("startKey");
        String active = waitForFile(new File(logDir, "active.log"));
        // active.log holds the code 1001 as a field, while start.log holds the device id and the
        // code 1000 directly followed by the fourth init argument "4.0.0".
        assertTrue(active, active.contains(SEP + "1001" + SEP));
        String start = waitForFile(new File(logDir, "start.log"));
        assertTrue(start, start.contains(SEP + "dev-123" + SEP) && start.contains(SEP + "1000" + SEP + "4.0.0"));

        // a later start keeps the stored id and is no new activation
        int requests = server.requests.size();
        // Same key, different device id: getDeviceId still returns "dev-123", so an id stored by
        // the first start wins over the init argument.
        MbiCenter.init(context, "startKey", "cmbi01", "1.0.0", "4.0.0", "other-id");
        MbiCenter.getInstance().start();
        assertEquals("dev-123", MbiCenter.getInstance().getDeviceId());
        // The second start appends one line, so start.log reaching two lines marks that start as
        // done before active.log is checked for still having one.
        waitFor(() -> lines(new File(logDir, "start.log")) == 2 ? true : null);
        assertEquals(1, lines(new File(logDir, "active.log")));
        // Only requests made after the count taken before the second init are checked, and none of
        // them may go to a path starting with "/sdkstart".
        for (StubServer.Request r : server.requests.stream().skip(requests).toArray(StubServer.Request[]::new)) {
            assertFalse(r.path.startsWith("/sdkstart"));
        }
    }

    @Test
    public void failedActivationIsKeptAndSentOnNextStart() throws Exception {
        // The activation route answers 503, so the activation fails. Its parameters are then kept
        // in a file under the SdkVendor path rather than the IxraRo one.
        server.on("dc.example", "/sdkstart.html", r -> StubServer.Response.text(503, "down"));
        MbiCenter.init(context, "retryKey", "cmbi01", "1.0.0", "4.0.0", "dev-retry");
        MbiCenter.getInstance().start();
        File kept = new File(context.getExternalFilesDir(""), "SdkVendor/retryKey/newMBI/newLog/active.log");
        // The kept file holds the parameters in query form, for example "deviceid=dev-retry".
        String params = waitForFile(kept);
        assertTrue(params, params.contains("deviceid=dev-retry"));

        // Dropping the 503 route lets the second start's resend get through.
        server.remove("dc.example", "/sdkstart.html");
        int requests = server.requests.size();
        MbiCenter.init(context, "retryKey", "cmbi01", "1.0.0", "4.0.0", "dev-retry");
        MbiCenter.getInstance().start();
        // The check returns null while the kept file exists, so the wait ends only once the resend
        // has deleted it.
        waitFor(() -> kept.exists() ? null : true);
        StubServer.Request resent = findActivation("retryKey");
        // findActivation returns the last match, and an index at or past the earlier count proves
        // the request was sent by the second start.
        assertTrue(server.requests.indexOf(resent) >= requests);
        assertEquals("dev-retry", resent.params.get("deviceid"));
    }

    @Test
    public void eachEventAppendsItsLineWithItsActionCode() throws Exception {
        // No start call is made, yet the events are still logged right after init.
        MbiCenter.init(context, "eventKey", "cmbi01", "1.0.0", "4.0.0", "dev-ev");
        Mbiable mbi = MbiCenter.getInstance();
        mbi.loginBtn();
        mbi.loginBtn();
        mbi.login("acc-1", 7, "uid-1");
        mbi.registerBtn();
        mbi.register("phone");
        mbi.payBtn(7, "role-1", 30, "uid-1");
        mbi.pageBtn("login_page", "close");
        mbi.sdkInterface("login", "ok");
        mbi.auth("authLogin", "uid-1");
        mbi.CrashError("2", "NullPointerException");
        mbi.gameEvent("uid-1", "level_up");
        mbi.gameEvent("uid-1", "boss_down");

        File dir = logDir("eventKey");
        // The game events are the last calls, so waiting for gameevent_new.log to reach three
        // lines is used as the sign that the earlier event files are written too.
        waitFor(() -> lines(new File(dir, "gameevent_new.log")) == 3 ? true : null);
        assertEquals(2, lines(new File(dir, "loginbut.log")));
        assertTrue(read(new File(dir, "loginbut.log")).contains(SEP + "2015" + SEP));
        // The login line carries the account, the int argument 7, the uid, then the code 2060, in
        // that order.
        assertTrue(read(new File(dir, "login.log")).contains(SEP + "acc-1" + SEP + "7" + SEP + "uid-1" + SEP + "2060" + SEP));
        assertTrue(read(new File(dir, "registerbut.log")).contains(SEP + "1015" + SEP));
        assertTrue(read(new File(dir, "register.log")).contains(SEP + "phone" + SEP + "1045" + SEP));
        // The payBtn arguments appear reordered in the line: role, then 7, then uid, then 30, then
        // the code 5005.
        assertTrue(read(new File(dir, "rechargebut.log")).contains(SEP + "role-1" + SEP + "7" + SEP + "uid-1" + SEP + "30" + SEP + "5005" + SEP));
        assertTrue(read(new File(dir, "pagebut.log")).contains(SEP + "7001" + SEP + "v2.3.4" + SEP + "login_page" + SEP + "close" + SEP));
        assertTrue(read(new File(dir, "interface.log")).contains(SEP + "login" + SEP + "v2.3.4" + SEP + "b2s=" + SEP));
        assertTrue(read(new File(dir, "auth.log")).contains(SEP + "8001" + SEP + "v2.3.4" + SEP + "authLogin" + SEP + "uid-1" + SEP));
        assertTrue(read(new File(dir, "crasherror.log")).contains(SEP + "6001" + SEP));
        // the event files start with one header line naming the event, then one line per event
        List<String> events = Files.readAllLines(new File(dir, "gameevent.log").toPath());
        assertEquals(3, events.size());
        // The header line starts with "#", the app key, SEP and the fourth init argument, and it
        // holds the uid and "V" followed by the game version "1.0.0".
        assertTrue(events.get(0), events.get(0).startsWith("#eventKey" + SEP + "4.0.0") && events.get(0).contains(SEP + "uid-1" + SEP + "V1.0.0"));
        // Event names are written with a leading underscore, so "level_up" appears as "_level_up".
        assertTrue(events.get(1).contains(SEP + "_level_up" + SEP) && events.get(2).contains(SEP + "_boss_down" + SEP));
        assertTrue(read(new File(dir, "gameevent_new.log")).contains(SEP + "_boss_down" + SEP));
    }

    private File logDir(String appkey) {
        // The log directory for a key, for example IxraRo/startKey/MBI/log under the external
        // files directory.
        return new File(context.getExternalFilesDir(""), "IxraRo/" + appkey + "/MBI/log");
    }

    /**
     * Scans every recorded request and keeps the last one matching host, exact path and appkey
     * parameter. It returns null when none matches.
     */
    private StubServer.Request findActivation(String appkey) {
        StubServer.Request found = null;
        for (StubServer.Request r : server.requests) {
            if ("dc.example".equals(r.host) && r.path.equals("/sdkstart.html") && appkey.equals(r.params.get("appkey"))) {
                found = r;
            }
        }
        return found;
    }

    private static int lines(File f) throws Exception {
        // A missing file counts as zero lines, so a wait on a line count can begin before the file
        // exists.
        return f.exists() ? Files.readAllLines(f.toPath()).size() : 0;
    }

    private static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    private static String waitForFile(File f) throws Exception {
        // A file that exists but is still empty counts as not ready.
        waitFor(() -> f.exists() && f.length() > 0 ? true : null);
        return read(f);
    }

    /**
     * Polls check every 20 ms for up to 30 s and returns its first non-null value. An exception
     * from check ends the wait at once. The callers return true or null, never false, because
     * false is non-null and would end the wait.
     */
    static <T> T waitFor(Callable<T> check) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            T value = check.call();
            if (value != null) {
                return value;
            }
            Thread.sleep(20);
        }
        // An AssertionError makes a timeout fail the test like any other assert.
        throw new AssertionError("timed out");
    }
}
