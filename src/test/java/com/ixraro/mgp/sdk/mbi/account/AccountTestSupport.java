/*
 * Plays the game that hosts the account SDK in Robolectric tests. init starts the local server,
 * builds a plain host Activity and hands the SDK a configuration bundle and a listener. It then
 * polls until the init answer arrives and deletes each stored account, so a test starts from an
 * empty account list. The listener copies every callback into the public fields, which tests read
 * and reset between steps. waitFor, started, screen and view let a test run the main looper, take
 * the AccountActivity the SDK launched, find a dialog fragment by tag and reach a view inside its
 * dialog by resource name.
 */
package com.ixraro.mgp.sdk.mbi.account;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ixraro.mgp.sdk.mbi.account.interfaces.OnSdkResultListener;
import com.ixraro.mgp.sdk.mbi.account.storage.CYMGAccBean;
import com.ixraro.mgp.sdk.mbi.account.storage.CYStorageMaster;
import com.ixraro.mgp.sdk.mbi.account.ui.AccountActivity;
import com.ixraro.mgp.sdk.mbi.account.utils.ResourcesUtil;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/** The game side of the account SDK: a host activity, init with the channel's bundle, the results. */
public class AccountTestSupport {
    public Activity host;
    /**
     * Boxed so that null can mean init has not answered yet; waitFor in init polls for a non-null
     * value.
     */
    public Boolean initResult;
    /**
     * Holds "login <ok>" or "switch <ok>" from record, or "payHistory"; tests set it back to null
     * before the next login so they wait for a fresh answer.
     */
    public String result;
    public String uid, token, account, type;
    /**
     * Only onLogout sets it and init never clears it, so it stays true for the rest of the test
     * once set.
     */
    public boolean loggedOut;

    public void init() throws Exception {
        StubServer.start();
        // Cleared so that the waitFor below waits for this init's answer and not for one left from
        // an earlier call.
        initResult = null;
        host = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("appkey", "1600000001");
        bundle.putString("appsecret", "stand-in-app-secret");
        bundle.putString("cmbiId", "2001");
        bundle.putString("channelid", "4001");
        bundle.putInt("debugmode", 0);
        bundle.putString("mwAppId", "300011");
        bundle.putString("mwAppKey", "mwkey");
        CYAccountSDK.getInstance().init(host, bundle, new OnSdkResultListener() {
            public void onInitResult(boolean ok, String msg) {
                initResult = ok;
            }

            public void onLoginResult(boolean ok, String msg, String oid, String token, String account, String type) {
                record("login " + ok, oid, token, account, type);
            }

            public void onLogout() {
                loggedOut = true;
            }

            public void onSwitchUser(boolean ok, String msg, String oid, String token, String account, String type) {
                record("switch " + ok, oid, token, account, type);
            }

            public void onCallPayHistory(Activity activity) {
                result = "payHistory";
            }

            public void onCallBackServiceCenter(Activity activity) {
            }
        });
        // The SDK answers init asynchronously, so the stored-account cleanup below must wait until
        // onInitResult has run.
        waitFor(() -> initResult != null);
        for (CYMGAccBean bean : CYStorageMaster.getInstance().getAccList()) {
            CYStorageMaster.getInstance().delete(bean.getmUID());
        }
    }

    /**
     * Shared by the login and switch callbacks; onLoginResult(true, ...) gives "login true" and
     * the oid lands in uid.
     */
    private void record(String result, String oid, String token, String account, String type) {
        this.result = result;
        uid = oid;
        this.token = token;
        this.account = account;
        this.type = type;
    }

    /** Runs the main looper until the condition holds (answers come from the stand-in server). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Ten-second deadline; once it passes, the assertion fails the test with "timed out".
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Runs tasks posted to the main thread so callbacks from network threads are
            // delivered; the sleep gives those threads time to answer.
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // One more idle after the condition holds, so work queued by the final callback runs
        // before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The AccountActivity that the SDK's last call started. */
    public AccountActivity started() {
        // getNextStartedActivity takes the intent off the host's queue, so each call returns the
        // next start in order.
        Intent intent = shadowOf(host).getNextStartedActivity();
        // setup runs create, start and resume; the idle after it lets the activity's first
        // fragment transaction commit.
        ActivityController<AccountActivity> c = Robolectric.buildActivity(AccountActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return c.get();
    }

    public static Fragment screen(AccountActivity activity, String tag) {
        // Idles first so pending fragment transactions commit; the lookup returns null when no
        // fragment has the tag, which tests use to assert a screen was not opened.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag(tag);
        return f;
    }

    public static View view(Fragment fragment, String id) {
        // Screens are DialogFragments whose views live in their dialog's window, not in getView; a
        // fragment of another type throws ClassCastException.
        return ((android.support.v4.app.DialogFragment) fragment).getDialog().findViewById(ResourcesUtil.getId(id));
    }

    /**
     * LoginFlowTest treats index 0 as the account that just logged in.
     */
    public static List<CYMGAccBean> stored() {
        return CYStorageMaster.getInstance().getAccList();
    }
}
