/*
 * Runs UploadTask directly on the test thread with a hand-built MbiConfig, without going through
 * MbiCenter. LoginTask.run writes log lines into the config's log directory. UploadTask.run then
 * zips that directory into a file in the parent directory, posts it to the upload route, and
 * deletes the zip only after a success answer. CmbiEndpoints.uploads maps each uploaded file name
 * to its bytes, which is how the posted content is read back. Nothing happens until
 * setEnable(true) has been called.
 */
package com.ixraro.mgp.sdk.cmbi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import com.ixraro.mgp.sdk.cmbi.core.MbiConfig;
import com.ixraro.mgp.sdk.cmbi.task.LoginTask;
import com.ixraro.mgp.sdk.cmbi.task.UploadTask;
import com.ixraro.mgp.sdk.cmbi.utils.date.MbiDateUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import stubserver.CmbiEndpoints;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UploadTaskTest {

    /**
     * Field separator, the character with code 1, placed around values so each one is matched as a
     * whole field.
     */
    private static final char SEP = 1;
    private StubServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        context = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        // only the test's own route: the stand-in's own one is registered under "/AppServer/Upload"
        if (server != null) {
            server.remove("upload.example", "/AppServer/UploadFileServlet");
        }
    }

    @Test
    public void uploadZipsLogsPostsThemAndDeletesAfterSuccess() throws Exception {
        MbiConfig config = new MbiConfig(context, "upKey", "cmbi01", "1.0.0", "4.0.0", "dev-up");
        // LoginTask.run executes synchronously here, so login.log exists before the upload starts.
        new LoginTask(context, config, false, "acc-1", 3, "uid-1").run();
        UploadTask upload = new UploadTask(context, config);
        upload.updateInfo(3, "uid-1");
        upload.setEnable(true);
        upload.run();

        // After a successful post, neither the log directory nor any zip in the parent directory
        // remains.
        assertFalse(config.getMbiLogDir().exists());
        assertEquals(0, zips(config).length);
        String name = null;
        for (String n : CmbiEndpoints.uploads.keySet()) {
            // The expected name is "MBI001_", the app key, 14 timestamp digits (yyyyMMddHHmmss, as
            // built in the third test) and the fourth config argument. The loop keeps the last
            // match.
            if (n.matches("MBI001_upKey_\\d{14}_4\\.0\\.0\\.zip")) {
                name = n;
            }
        }
        assertNotNull(name);
        Map<String, String> entries = unzip(CmbiEndpoints.uploads.get(name));
        // The zip's entries are named after the log files, and each entry holds that file's text.
        assertTrue(entries.get("login.log").contains(SEP + "2060" + SEP));
        assertTrue(entries.get("online.log").contains(SEP + "3" + SEP + "uid-1" + SEP + "9950" + SEP));
    }

    @Test
    public void zipStaysUntilServerSaysSuccessAndNothingRunsWhileDisabled() throws Exception {
        MbiConfig config = new MbiConfig(context, "failKey", "cmbi01", "1.0.0", "4.0.0", "dev-fail");
        UploadTask upload = new UploadTask(context, config);
        int requests = server.requests.size();
        // Without setEnable(true), run neither sends a request nor creates the log directory.
        upload.run();
        assertEquals(requests, server.requests.size());
        assertFalse(config.getMbiLogDir().exists());

        // The server now answers {"success":false}. The zip must stay in the parent directory,
        // while online.log is already gone from the log directory because its content went into
        // that zip.
        server.on("upload.example", "/AppServer/UploadFileServlet",
                r -> StubServer.Response.json("{\"success\":false}"));
        upload.setEnable(true);
        upload.run();
        File[] kept = zips(config);
        assertEquals(1, kept.length);
        assertFalse(new File(config.getMbiLogDir(), "online.log").exists());

        server.remove("upload.example", "/AppServer/UploadFileServlet");
        Thread.sleep(1000); // the next zip gets another second in its name
        upload.run();
        // The retry uploads the kept zip under its own name and then deletes it.
        assertEquals(0, zips(config).length);
        assertTrue(CmbiEndpoints.uploads.containsKey(kept[0].getName()));
    }

    @Test
    public void logsStayForTheNextZipWhenThisOneCannotBeWritten() throws Exception {
        MbiConfig config = new MbiConfig(context, "zipKey", "cmbi01", "1.0.0", "4.0.0", "dev-zip");
        new LoginTask(context, config, false, "acc-2", 3, "uid-2").run();
        // a folder already stands where this run's zip would go, so writing the zip fails
        long now = System.currentTimeMillis();
        // Five consecutive seconds are blocked, so the run's timestamp still hits one of the
        // folders if a few seconds pass before it starts.
        for (int s = 0; s < 5; s++) {
            new File(config.getMbiParent(), "MBI001_zipKey_" + MbiDateUtils.formatDate(now + s * 1000L, "yyyyMMddHHmmss") + "_4.0.0.zip").mkdirs();
        }
        UploadTask upload = new UploadTask(context, config);
        upload.setEnable(true);
        upload.run();
        // Because the zip could not be written, login.log is left in place for a later run.
        assertTrue(new File(config.getMbiLogDir(), "login.log").exists());
    }

    private static File[] zips(MbiConfig config) {
        // Lists only the files in the config's parent directory whose names end in ".zip".
        return config.getMbiParent().listFiles((dir, n) -> n.endsWith(".zip"));
    }

    /**
     * Reads each entry fully in 4 KB chunks and maps the entry name to its UTF-8 text.
     */
    private static Map<String, String> unzip(byte[] zip) throws Exception {
        Map<String, String> entries = new HashMap<>();
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                entries.put(e.getName(), new String(out.toByteArray(), StandardCharsets.UTF_8));
            }
        }
        return entries;
    }
}
