/*
 * Tests how Update.start turns an UpdateInfo and the device state into a chain of notice dialogs,
 * stopping before any download starts. setUp gives every test mounted storage, 1 GiB free and a
 * Wi-Fi network, and each test then changes one of these before calling start. The helpers are
 * used in a fixed order: start, then shown() to run queued main-thread work and fetch the dialog
 * on screen, then click() on a button found by its resource name. Update is reached through
 * getInstance() and its dialogs through ShadowDialog.getLatestDialog(), so each test reads the
 * most recently created dialog.
 */
package com.ixraro.mgp.sdk.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.ixraro.mgp.sdk.update.info.UpdateInfo;
import com.ixraro.mgp.sdk.update.ui.CYMGUpdateForceNoticeDialog;
import com.ixraro.mgp.sdk.update.ui.CYMGUpdateNetErrorDialog;
import com.ixraro.mgp.sdk.update.ui.CYMGUpdateNoForceNoticeDialog;
import com.ixraro.mgp.sdk.update.ui.CYMGUpdateSpaceNotEnoughDialog;
import com.ixraro.mgp.sdk.update.ui.CYMGUpdateWifiNoticeDialog;
import com.ixraro.mgp.sdk.update.utils.UpdateSpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** Update.start and the notice dialogs' routing, up to the point where a download would begin. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    static final String URL = "https://gateway.platform.example/download/com.ixraro.xhxshz6-2.apk";

    private Activity activity;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so it is in a state where
        // it can host the dialogs under test.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Storage, space and network are each set to a passing value here, so a test that wants
        // one failure changes only that setting.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        freeSpace(activity, 1 << 30);
        network(activity, ConnectivityManager.TYPE_WIFI);
    }

    static void freeSpace(Activity activity, long bytes) {
        // Integer division rounds down to whole blocks. For example, 1 << 30 bytes gives
        // 1073741824 / BLOCK_SIZE blocks, and a size smaller than one block gives 0.
        int blocks = (int) (bytes / ShadowStatFs.BLOCK_SIZE);
        // Total, free and available counts are all set to the same number, so whichever one the
        // update code reads, it sees this size.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), blocks, blocks, blocks);
    }

    /** the active network: a type, or null for none */
    static void network(Activity activity, Integer type) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Activity.CONNECTIVITY_SERVICE);
        // A null type clears the active network, which the update code then sees as offline. Any
        // other type is reported as connected.
        shadowOf(cm).setActiveNetworkInfo(type == null ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * The level picks the kind of notice: 0 shows nothing, 1 an optional one and 2 a forced one,
     * as the tests below assert. The size is given in KB.
     */
    static UpdateInfo info(int level, String url, int packageSizeKb) {
        UpdateInfo info = new UpdateInfo();
        info.setUpdate_level(level);
        info.setDownload_url(url);
        info.setApp_new_version("1.2");
        info.setUpdate_title("发现新版本");
        info.setUpdate_description("新版本 1.2");
        info.setPackage_size(packageSizeKb);
        return info;
    }

    static Dialog shown() {
        // Dialogs are shown through posted main-thread work, so the looper is idled before reading
        // the latest dialog. The assertion fails if no dialog exists or the latest one is already
        // closed.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        return dialog;
    }

    static void click(Dialog dialog, String idName) {
        // Views are found by resource-name lookup in the dialog's own package, so the test depends
        // only on the layout's id names. A wrong name resolves to no view and the click throws.
        dialog.findViewById(dialog.getContext().getResources().getIdentifier(idName, "id",
                dialog.getContext().getPackageName())).performClick();
        // Idling after the click lets any dialog that the click opens appear before the caller
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void levelNoneShowsNothing() {
        // With level 0, start must not create any dialog at all, not even one that is then closed.
        Update.getInstance().start(activity, info(0, URL, 1024));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void optionalNoticeShowsTheUpdateAndCanBeClosed() {
        Update.getInstance().start(activity, info(1, URL, 1024));
        Dialog notice = shown();
        assertTrue(notice instanceof CYMGUpdateNoForceNoticeDialog);
        TextView desc = notice.findViewById(activity.getResources().getIdentifier("update_update_not_force_desc_tv", "id", activity.getPackageName()));
        // The description shows the update text followed by the package size in parentheses. Here
        // the 1024 KB package appears as 1.05 MB.
        assertEquals("新版本 1.2(1.05 MB)", desc.getText().toString());

        click(notice, "update_update_no_force_nexttime_btn_ll");
        // After "next time" the notice is closed, and the latest dialog is still that notice, so
        // no other dialog followed.
        assertFalse(notice.isShowing());
        assertTrue(ShadowDialog.getLatestDialog() == notice);
    }

    @Test
    public void forcedNoticeCannotBePassedBy() {
        Update.getInstance().start(activity, info(2, URL, 1024));
        Dialog notice = shown();
        assertTrue(notice instanceof CYMGUpdateForceNoticeDialog);

        // Back is tried three ways: a key press, a key release and a direct onBackPressed. A
        // forced notice must survive all of them.
        notice.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        notice.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        notice.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(notice.isShowing());
        assertTrue(ShadowDialog.getLatestDialog() == notice);
    }

    @Test
    public void aNewVersionAsksAgainAfterAnEarlierCancel() {
        // These three values record that version 1.1 at the same URL was offered and then
        // cancelled.
        UpdateSpUtil.setAppVersion(activity, "1.1");
        UpdateSpUtil.setAppDownLoadUrl(activity, URL);
        UpdateSpUtil.setIsUpdateCanceled(activity, true);

        // Offering version 1.2 shows the notice again despite the earlier cancel. It also resets
        // the cancel flag and stores 1.2 as the known version.
        Update.getInstance().start(activity, info(1, URL, 1024));
        assertTrue(shown() instanceof CYMGUpdateNoForceNoticeDialog);
        assertFalse(UpdateSpUtil.isUpdateCanceled(activity));
        assertEquals("1.2", UpdateSpUtil.getAppVersion(activity));
    }

    @Test
    public void mobileDataLeadsToTheWifiNotice() {
        // On mobile data, choosing to update now must not go straight to a download. It opens the
        // Wi-Fi notice instead.
        network(activity, ConnectivityManager.TYPE_MOBILE);
        Update.getInstance().start(activity, info(1, URL, 1024));
        Dialog notice = shown();

        click(notice, "update_update_no_force_immediately_btn_ll");
        assertFalse(notice.isShowing());
        assertTrue(shown() instanceof CYMGUpdateWifiNoticeDialog);
    }

    @Test
    public void shortStorageLeadsToTheSpaceDialog() {
        // 1000 * 1024 = 1,024,000 bytes free, which is less than the 1024 × 1024 = 1,048,576 bytes
        // of a 1024 KB package, so the space check fails.
        freeSpace(activity, 1000 * 1024);
        Update.getInstance().start(activity, info(2, URL, 1024));
        Dialog notice = shown();

        click(notice, "update_update_force_immediately_btn_ll");
        Dialog space = shown();
        assertTrue(space instanceof CYMGUpdateSpaceNotEnoughDialog);
        // a forced update's space dialog cannot be left with back either
        space.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(space.isShowing());
        // The activity is not finishing either, so back neither closes the dialog nor leaves the
        // screen.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void offlineLeadsToTheNetErrorDialogWhoseRetryGoesOn() {
        // With no active network, choosing to update now leads to the network-error dialog.
        network(activity, null);
        Update.getInstance().start(activity, info(1, URL, 1024));
        click(shown(), "update_update_no_force_immediately_btn_ll");
        Dialog netError = shown();
        assertTrue(netError instanceof CYMGUpdateNetErrorDialog);

        click(netError, "update_update_neterror_retry_btn_ll");
        // While still offline, retry keeps the dialog open and reports the error in a toast.
        assertTrue("still offline: the dialog stays", netError.isShowing());
        assertEquals("当前网络异常！", ShadowToast.getTextOfLatestToast());

        // Once back online over mobile data, retry closes the error dialog and continues on the
        // same path as a fresh attempt, ending at the Wi-Fi notice.
        network(activity, ConnectivityManager.TYPE_MOBILE);
        try {
            Thread.sleep(600); // the retry button drops taps within 500 ms of the last one
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        click(netError, "update_update_neterror_retry_btn_ll");
        assertFalse(netError.isShowing());
        assertTrue(shown() instanceof CYMGUpdateWifiNoticeDialog);
    }
}
