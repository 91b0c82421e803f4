/*
 * Tests CYAuthSDK.startAuth through AuthActivity, with AuthEndpoints signing in each token and
 * each test building AuthTestSupport with a curfew choice and, in some tests, extra settings such
 * as "noRealName". start launches AuthActivity from the host with request code 61000 and waits
 * until it either finishes by itself or shows its AUTH form or TIP dialog. A test then acts on
 * that dialog, checks the result code the activity set and delivers it to the host; t.results then
 * lists what the game's listener received. tearDown removes the float bubble and idles.
 */
package com.ixraro.mgp.sdk.mbi.authentication;

import static com.ixraro.mgp.sdk.mbi.authentication.AuthTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixraro.mgp.sdk.mbi.authentication.service.StatService;
import com.ixraro.mgp.sdk.mbi.authentication.ui.AuthActivity;
import com.ixraro.mgp.sdk.mbi.floatview.CYFloating;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.AuthEndpoints;

/** CYAuthSDK.startAuth for a login (10000) and before a pay (10001), and the ID form. */
@RunWith(RobolectricTestRunner.class)
public class AuthSdkTest {

    @After
    public void tearDown() {
        CYFloating.getInstance().remove();
        idle();
    }

    private AuthActivity start(AuthTestSupport t, int startType, String oid, double price, String token) throws Exception {
        // The token is registered for the uid at the server before startAuth sends it.
        AuthEndpoints.signIn(token, oid);
        CYAuthSDK.getInstance().startAuth(t.host, bundle(startType, oid, price, token), t.listener);
        AuthActivity auth = launched(t.host, AuthActivity.class, 61000);
        // Any of the three outcomes ends the wait; the test then checks which one happened.
        await(() -> auth.isFinishing() || dialog(auth, "AUTH") != null || dialog(auth, "TIP") != null);
        return auth;
    }

    @Test
    public void loginOfAdultGoesThrough() throws Exception {
        AuthTestSupport t = new AuthTestSupport(NO_CURFEW, "noRealName", 1);
        t.saveId("acc1", 30);
        AuthActivity auth = start(t, 10000, "acc1", 0, "tok1");
        // An adult with a saved ID never sees a dialog: the activity finishes at once with 610010,
        // and delivering it gives success.
        assertEquals(610010, shadowOf(auth).getResultCode());
        deliver(auth, 61000);
        assertEquals("[success]", t.results.toString());
    }

    /** the ID form: name and number checks, the server's check, save, then the flow runs again and lets the adult in */
    @Test
    public void loginWithoutRealNameFillsIdForm() throws Exception {
        AuthTestSupport t = new AuthTestSupport(NO_CURFEW, "noRealName", 1);
        AuthActivity auth = start(t, 10000, "acc2", 0, "tok2");
        DialogFragment form = dialog(auth, "AUTH");
        View v = form.getView();
        // On this login form the close and switch buttons are hidden, so the form cannot be
        // dismissed without an ID.
        assertEquals(View.GONE, view(v, "mgp_sdk_auth_id_title_close_ImageButton").getVisibility());
        assertEquals(View.GONE, view(v, "mgp_sdk_auth_id_switch_Button").getVisibility());
        assertEquals(string(v, "mgp_sdk_auth_tourist_tip02"), ((TextView) view(v, "mgp_sdk_auth_id_title_tip_tv")).getText().toString());
        EditText name = view(v, "mgp_sdk_auth_id_name_EditText");
        EditText id = view(v, "mgp_sdk_auth_id_code_EditText");
        View ok = view(v, "mgp_sdk_auth_id_ok_Button");

        // Checks run in order: an empty name gives tip05, " 张 " with its spaces gives tip07, and a
        // valid name with no number gives tip06.
        ok.performClick();
        assertEquals(string(v, "mgp_sdk_auth_under_age_tip05"), lastToast());
        name.setText(" 张 ");
        ok.performClick();
        assertEquals(string(v, "mgp_sdk_auth_under_age_tip07"), lastToast());
        name.setText("张三");
        ok.performClick();
        assertEquals(string(v, "mgp_sdk_auth_under_age_tip06"), lastToast());
        String adult = idOfAge(30);
        // Swaps the last character of a valid age-30 number for another digit ('1' if it was '0',
        // else '0'); only the server's check rejects it, so the toast is awaited.
        id.setText(adult.substring(0, 17) + (adult.charAt(17) == '0' ? '1' : '0'));
        ok.performClick();
        await(() -> "身份证号码有误".equals(lastToast()));
        assertFalse(auth.isFinishing());

        // With the correct number the form saves, the flow runs again and finishes with the same
        // 610010 as a saved adult.
        id.setText(adult);
        ok.performClick();
        await(auth::isFinishing);
        assertEquals(610010, shadowOf(auth).getResultCode());
        deliver(auth, 61000);
        assertEquals("[success]", t.results.toString());
    }

    /** a guest with trial time sees the tip; skipping lets them in with the countdown bubble and the play-time stat */
    @Test
    public void guestSkipsTipAndPlaysOnTrialTime() throws Exception {
        AuthTestSupport t = new AuthTestSupport(NO_CURFEW, "noRealName", 2, "noRealNameTime", 1);
        AuthActivity auth = start(t, 10000, "acc3", 0, "tok3");
        View v = dialog(auth, "TIP").getView();
        // The trial-time tip shows 01:00:00, and the switch button is hidden.
        assertTrue(((TextView) view(v, "mgp_sdk_auth_tip_tv")).getText().toString().contains("01:00:00"));
        assertEquals(View.GONE, view(v, "mgp_sdk_auth_tip_switch_Button").getVisibility());
        view(v, "mgp_sdk_auth_tip_skip_Button").performClick();
        // Skipping finishes with 61005, the same code as a minor who plays on.
        assertEquals(61005, shadowOf(auth).getResultCode());
        deliver(auth, 61000);
        assertEquals("[success]", t.results.toString());
        // Reads the next service start from the application's queue; it must be StatService.
        Intent stat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(StatService.class.getName(), stat.getComponent().getClassName());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        assertNotNull(CYFloating.getInstance().getView());
        // 300 ms of main-looper time lets the bubble appear; its timer starts from the same
        // 01:00:00.
        assertEquals("01:00:00", ((TextView) view(CYFloating.getInstance().getView(), "mgp_sdk_float_timer")).getText().toString());
    }

    @Test
    public void expiredTokenFailsLogin() throws Exception {
        AuthTestSupport t = new AuthTestSupport(NO_CURFEW);
        // An empty token finishes with 610021, which the listener receives as failToken.
        AuthActivity auth = start(t, 10000, "acc4", 0, "");
        assertEquals(610021, shadowOf(auth).getResultCode());
        deliver(auth, 61000);
        assertEquals("[failToken]", t.results.toString());
    }

    /** a minor whose data cannot change is stopped with the switch-account choice, which logs out */
    @Test
    public void blockedMinorSwitchesAccount() throws Exception {
        AuthTestSupport t = new AuthTestSupport(NO_CURFEW, "noUnder", 1);
        t.saveId("acc5", 12);
        AuthActivity auth = start(t, 10000, "acc5", 0, "tok5");
        View v = dialog(auth, "AUTH").getView();
        // The switch button finishes with 61003, which the game receives as logout.
        view(v, "mgp_sdk_auth_id_switch_Button").performClick();
        assertEquals(61003, shadowOf(auth).getResultCode());
        deliver(auth, 61000);
        assertEquals("[logout]", t.results.toString());
    }

    /** a minor on a time limit gets the remaining time tip and plays on */
    @Test
    public void minorWithTimeLeftPlaysOn() throws Exception {
        AuthTestSupport t = new AuthTestSupport(NO_CURFEW);
        t.saveId("acc6", 12);
        AuthActivity auth = start(t, 10000, "acc6", 0, "tok6");
        View v = dialog(auth, "TIP").getView();
        assertTrue(((TextView) view(v, "mgp_sdk_auth_tip_tv")).getText().toString().contains("01:30:00"));
        view(v, "mgp_sdk_auth_tip_skip_Button").performClick();
        assertEquals(61005, shadowOf(auth).getResultCode());
        // The 90 in onLineTime matches the 01:30:00 in the tip text.
        assertEquals(90, shadowOf(auth).getResultIntent().getIntExtra("onLineTime", 0));
    }

    @Test
    public void minorInCurfewIsStopped() throws Exception {
        AuthTestSupport t = new AuthTestSupport(CURFEW);
        t.saveId("acc7", 12);
        AuthActivity auth = start(t, 10000, "acc7", 0, "tok7");
        View v = dialog(auth, "AUTH").getView();
        // During the curfew a minor with a saved ID is shown the AUTH form, its title carrying the
        // curfew hours.
        assertTrue(((TextView) view(v, "mgp_sdk_auth_id_title_tip_tv")).getText().toString().contains("00点至次日23点"));
    }

    /** before a pay: a minor within the limit pays, over it sees the form, whose close fails the pay */
    @Test
    public void payOfMinorIsCheckedAgainstItsLimit() throws Exception {
        AuthTestSupport t = new AuthTestSupport(NO_CURFEW);
        t.saveId("acc8", 12);
        // A payment of 30 passes with 61001; t is reused, so results keep collecting across both
        // starts.
        AuthActivity auth = start(t, 10001, "acc8", 30, "tok8");
        assertEquals(61001, shadowOf(auth).getResultCode());
        deliver(auth, 61000);

        auth = start(t, 10001, "acc8", 60, "tok8");
        View v = dialog(auth, "AUTH").getView();
        assertTrue(((TextView) view(v, "mgp_sdk_auth_id_title_tip_tv")).getText().toString().startsWith("根据国家规定，您单次充值不能超过50元。"));
        // A payment of 60 opens the form with the limit text; closing it finishes with 61002,
        // which the game gets as fail.
        view(v, "mgp_sdk_auth_id_title_close_ImageButton").performClick();
        assertEquals(61002, shadowOf(auth).getResultCode());
        deliver(auth, 61000);
        assertEquals("[success, fail]", t.results.toString());
    }

    @Test
    public void payOfUnnamedIsRefusedWhenRequired() throws Exception {
        AuthTestSupport t = new AuthTestSupport(NO_CURFEW, "payNoRealName", 1);
        AuthActivity auth = start(t, 10001, "acc9", 30, "tok9");
        View v = dialog(auth, "AUTH").getView();
        // Unlike the login form, the form before a payment shows its close button, so the payment
        // can be abandoned.
        assertEquals(View.VISIBLE, view(v, "mgp_sdk_auth_id_title_close_ImageButton").getVisibility());
        assertEquals(string(v, "mgp_sdk_auth_tourist_tip06"), ((TextView) view(v, "mgp_sdk_auth_id_title_tip_tv")).getText().toString());
    }
}
