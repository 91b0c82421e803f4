/*
 * Exercises the update download against ApkServer, which serves a generated package of the size
 * named in the URL and can hold its output at a byte offset until released. The first test goes
 * from Update.start through the notice and download dialog, pauses mid-file, and resumes with a
 * Range request built from the thread record DBDao kept. It then checks the finished file and the
 * install intent. The other tests check that an unknown package leads to the net-error dialog, and
 * that a two-thread DownloadService reports success only once both halves are written. Download
 * threads run off the main thread, so waitFor idles the main looper while polling.
 */
package com.ixraro.mgp.sdk.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.ixraro.mgp.sdk.downloader.bean.DownloadAppInfo;
import com.ixraro.mgp.sdk.downloader.bean.ProgressInfo;
import com.ixraro.mgp.sdk.downloader.db.DBDao;
import com.ixraro.mgp.sdk.downloader.listener.DownloadListener;
import com.ixraro.mgp.sdk.downloader.service.DownloadService;
import com.ixraro.mgp.sdk.update.ui.CYMGUpdateDownloadDialog;
import com.ixraro.mgp.sdk.update.ui.CYMGUpdateNetErrorDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.ApkServer;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateDownloadTest {

    /**
     * 256 KiB: SIZE / 4 is 65536 and SIZE / 2 is 131072, the offsets that the holds and assertions
     * use.
     */
    private static final int SIZE = 256 * 1024;

    /** on Wi-Fi with room for the package */
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // 1 << 30 is 1073741824 bytes of free space, far above the package size.
        UpdateTest.freeSpace(activity, 1 << 30);
        UpdateTest.network(activity, ConnectivityManager.TYPE_WIFI);
    }

    @Test
    public void downloadShowsPercentPausesResumesFromItsRecordAndInstalls() throws Exception {
        // The package manager reports that this app may request package installs, which the
        // install intent checked at the end depends on.
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        // nanoTime in the name keeps the files and the DBDao record of earlier runs apart from
        // this one.
        String name = "xhx-" + System.nanoTime() + ".apk";
        String url = "http://gateway.platform.example:" + ApkServer.PORT + "/download/" + name + "?size=" + SIZE;
        final File apk = new File(activity.getExternalFilesDir("update"), name);
        final File tmp = new File(apk.getPath() + ".tmp");
        // The server stops after 65536 bytes until released, so progress rests at exactly 25%.
        ApkServer.holdAt(SIZE / 4);

        // start: on Wi-Fi the notice leads straight to the download dialog, which starts at once
        Update.getInstance().start(activity, UpdateTest.info(1, url, SIZE / 1024));
        UpdateTest.click(UpdateTest.shown(), "update_update_no_force_immediately_btn_ll");
        Dialog dialog = UpdateTest.shown();
        assertTrue(dialog instanceof CYMGUpdateDownloadDialog);
        final TextView percent = dialog.findViewById(id(activity, "update_update_download_percent_txt_tv"));
        final Button button = dialog.findViewById(id(activity, "update_update_download_operatios_btn"));
        // 25% is 65536 of 262144 bytes, the held offset.
        waitFor(() -> "正在下载 25%".equals(percent.getText().toString()));
        assertEquals("暂停", button.getText().toString());

        // pause: the thread stops after the piece it is reading and records where
        button.performClick();
        // Idling delivers the click's UI change; the button shows the pausing state until the
        // thread actually stops.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("暂停中", button.getText().toString());
        // Releasing the hold lets the blocked read return, so the thread can reach the pause
        // check.
        ApkServer.release();
        waitFor(() -> "继续".equals(button.getText().toString()));
        // The recorded completed size is past the hold, because bytes read after the release
        // count, but it stays under half the file.
        int stopped = DBDao.getInstance(activity).getDownloadThreadInfos(url).get(0).getCompeleteSize();
        assertTrue("stopped at " + stopped, stopped > SIZE / 4 && stopped < SIZE / 2);
        assertTrue(percent.getText().toString().startsWith("下载已暂停 "));

        // continue: a Range request from the record; the server holds back the very last byte a while
        ApkServer.holdAt(SIZE - 1);
        button.performClick();
        // Bytes up to the last held one have arrived: the file is either still .tmp at SIZE - 1
        // bytes or already renamed to the apk.
        waitFor(() -> tmp.length() == SIZE - 1 || apk.exists());
        ApkServer.release();
        waitFor(() -> "安装".equals(button.getText().toString()));
        // The resumed request starts at the recorded offset and ends at the last byte; for
        // example, bytes=70000-262143 if stopped were 70000.
        assertEquals("bytes=" + stopped + "-" + (SIZE - 1), ApkServer.ranges.get(ApkServer.ranges.size() - 1));
        assertEquals("100%", percent.getText().toString());
        assertArrayEquals(wholePackage(), Files.readAllBytes(apk.toPath()));

        // the finished file goes to the installer through the update FileProvider, from the download thread
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The URI is the FileProvider authority built from the package name, followed by the
        // update_apk path and the file name.
        assertEquals("content://" + activity.getPackageName() + ".cyou.update.fileprovider/update_apk/" + name,
                install.getDataString());
        // The read grant lets the installer open the content URI.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void aPackageTheServerDoesNotHaveLeadsToTheNetErrorDialog() throws Exception {
        // the size request answers 404
        String url = "http://gateway.platform.example/packages/missing-" + System.nanoTime() + ".apk";
        Update.getInstance().start(activity, UpdateTest.info(1, url, 64));
        UpdateTest.click(UpdateTest.shown(), "update_update_no_force_immediately_btn_ll");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CYMGUpdateNetErrorDialog);
    }

    @Test
    public void withTwoThreadsTheFileIsDoneOnlyWhenBothRangesAre() throws Exception {
        String name = "xhx-" + System.nanoTime() + ".apk";
        String url = "http://gateway.platform.example:" + ApkServer.PORT + "/download/" + name + "?size=" + SIZE;
        final File apk = new File(activity.getExternalFilesDir("update"), name);
        DownloadAppInfo info = new DownloadAppInfo();
        info.setDownload_url(url);
        info.setApp_size(SIZE);
        final List<String> results = new CopyOnWriteArrayList<>();
        DownloadService service = new DownloadService(info, activity, new DownloadListener() {
            public void onDownloadWaiting(DownloadAppInfo appInfo) { }
            public void onDownloading(DownloadAppInfo appInfo, ProgressInfo progressInfo) { }
            public void onDownloadPaused(DownloadAppInfo appInfo) { results.add("paused"); }
            public boolean onDownloadResume(DownloadAppInfo appInfo) { return false; }
            public void onDownloadSuccess(DownloadAppInfo appInfo) { results.add("success"); }
            public void onDownloadFailed(DownloadAppInfo appInfo, String errorMsg) { results.add("failed"); }
        });
        // With two threads, the second thread's range starts at SIZE / 2, which the hold below
        // relies on.
        service.setThreadCount(2);
        // the second half is held after its first piece, while the first half comes whole
        ApkServer.holdAt(SIZE / 2 + 4096);
        service.executeDownload();
        // Record 0 reaching 131072 means the first thread has its whole half. apk.exists() ends
        // the wait early if the file is already complete, so the next assertion fails at once.
        waitFor(() -> apk.exists() || DBDao.getInstance(activity).getDownloadThreadInfos(url).get(0).getCompeleteSize() == SIZE / 2);
        // The pause gives any early success callback or rename time to appear before the check.
        Thread.sleep(300);
        assertTrue(results.isEmpty() && !apk.exists());
        ApkServer.release();
        waitFor(() -> !results.isEmpty());
        // Waits again so that a second callback would show up in results.
        Thread.sleep(300);
        assertEquals("[success]", results.toString());
        assertArrayEquals(wholePackage(), Files.readAllBytes(apk.toPath()));
    }

    /** the bytes the stand-in package server sends for the whole file */
    private static byte[] wholePackage() {
        byte[] expected = new byte[SIZE];
        for (int i = 0; i < SIZE; i++) {
            // Byte i is i % 251; for example, byte 251 is 0 and byte 300 is 49.
            expected[i] = (byte) (i % 251);
        }
        return expected;
    }

    private static int id(Activity activity, String name) {
        // Looks up a view id by resource name at run time; getIdentifier returns 0 when no such id
        // exists.
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    /** idles the main looper until the answers from the download thread make the condition true */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
