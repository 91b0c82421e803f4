/*
 * Drives each login screen of AccountActivity as a user would, typing into views found by resource
 * name and clicking buttons, while AccountEndpoints supplies the codes the local server issued.
 * setUp runs init, calls login() with nothing stored and creates the started activity, so every
 * test begins on LOGIN_HOMEPAGE; other screens are opened with switchDialog. assertLoggedIn is the
 * shared end point: it waits for the listener's answer and checks the reported account against the
 * first stored one. Toast texts and view visibility show which inputs were refused.
 */
package com.ixraro.mgp.sdk.mbi.account;

import static com.ixraro.mgp.sdk.mbi.account.AccountTestSupport.screen;
import static com.ixraro.mgp.sdk.mbi.account.AccountTestSupport.stored;
import static com.ixraro.mgp.sdk.mbi.account.AccountTestSupport.view;
import static com.ixraro.mgp.sdk.mbi.account.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixraro.mgp.sdk.mbi.account.bean.ChengYouLogin;
import com.ixraro.mgp.sdk.mbi.account.network.CyNetwork;
import com.ixraro.mgp.sdk.mbi.account.ui.AccountActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import stubserver.AccountEndpoints;
import stubserver.StubServer;

/** Each login path from the screens to onLoginResult with the stored account. */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {
    private final AccountTestSupport game = new AccountTestSupport();
    private AccountActivity activity;

    @Before
    public void setUp() throws Exception {
        game.init();
        CYAccountSDK.getInstance().login();
        activity = game.started();
    }

    private void type(Fragment screen, String id, String text) {
        ((TextView) view(screen, id)).setText(text);
    }

    /**
     * The idle only runs work the click posted to the main thread; answers from the server still
     * need waitFor.
     */
    private void click(Fragment screen, String id) {
        view(screen, id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The account is checked only by prefix, "TYPE:" plus a letter and the typed name; a tourist
     * account has just "TYPE:T". The reported uid and token must equal the first stored account's,
     * with state 1.
     */
    private void assertLoggedIn(String accountPrefix, String type) throws Exception {
        waitFor(() -> game.result != null);
        assertEquals("login true", game.result);
        // The actual account is the assertion message, so a failure shows its value.
        assertTrue(game.account, game.account.startsWith(accountPrefix));
        assertEquals(type, game.type);
        assertNotNull(game.token);
        assertEquals(game.uid, stored().get(0).getmUID());
        assertEquals(game.token, stored().get(0).getmToken());
        assertEquals(1, stored().get(0).getmState());
    }

    @Test
    public void phoneCodeLoginSendsTheCodeCountsDownAndLogsIn() throws Exception {
        Fragment home = screen(activity, "LOGIN_HOMEPAGE");
        type(home, "mgp_sdk_4_0_homepage_login_phonecode_account_EditText", "12345");
        click(home, "mgp_sdk_4_0_homepage_login_Button");
        // The five-digit number is refused on the home page: the phone-code screen never opens.
        assertNull(screen(activity, "LOGIN_PHONE_DYNAMIC"));

        type(home, "mgp_sdk_4_0_homepage_login_phonecode_account_EditText", "13800001111");
        click(home, "mgp_sdk_4_0_homepage_login_Button");
        Fragment phone = screen(activity, "LOGIN_PHONE_DYNAMIC");
        // Waits for two things: the server has recorded an SMS code for this number, and the
        // countdown has begun, shown by text ending in "s".
        waitFor(() -> AccountEndpoints.smsCode("13800001111") != null
                && ((TextView) view(phone, "mgp_sdk_4_0_phone_dynamic_getver_code_Textview")).getText().toString().endsWith("s"));
        TextView countdown = (TextView) view(phone, "mgp_sdk_4_0_phone_dynamic_getver_code_Textview");
        assertEquals("60s", countdown.getText().toString());
        assertFalse(countdown.isClickable());
        // After 61 seconds of main-looper time the 60-second countdown is over and the text view
        // can be clicked again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(countdown.isClickable());

        click(phone, "mgp_sdk_4_0_phone_dynamic_voice_Layout");
        // The voice-code request is judged only by its toast, so the test waits for that text.
        waitFor(() -> "语音验证码已发送，请注意接听".equals(ShadowToast.getTextOfLatestToast()));

        type(phone, "mgp_sdk_4_0_phone_dynamic_message_EditText", "000000x");
        click(phone, "mgp_sdk_4_0_phone_dynamic_login_Button");
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code gives the error toast and no login answer.
        assertNull(game.result);

        // The code the server sent is read back from AccountEndpoints; the account becomes
        // "TYPE:E" plus the number, with type "o".
        type(phone, "mgp_sdk_4_0_phone_dynamic_message_EditText", AccountEndpoints.smsCode("13800001111"));
        click(phone, "mgp_sdk_4_0_phone_dynamic_login_Button");
        assertLoggedIn("TYPE:E13800001111", "o");
    }

    @Test
    public void chengYouLoginChecksInputAndAsksForTheCaptchaAfterAWrongPassword() throws Exception {
        // One-element array so the anonymous listener can store the answer in a local the lambda
        // below can read.
        final ChengYouLogin[] registered = new ChengYouLogin[1];
        // Registers the account straight through CyNetwork, so the login screen has an existing
        // account with a known password.
        CyNetwork.getInstance().requestAccountUserRegister("orange01", "password01", "", new CyNetwork.OnRequestListener<ChengYouLogin>() {
            public void onSuccess(ChengYouLogin login) {
                registered[0] = login;
            }

            public void onFailed(String message) {
            }

            public void onFinish() {
            }
        });
        waitFor(() -> registered[0] != null);
        Bundle bundle = new Bundle();
        activity.switchDialog("LOGIN_CHENGYOU", bundle);
        Fragment login = screen(activity, "LOGIN_CHENGYOU");
        type(login, "mgp_sdk_2_0_login_chengyou_account_EditText", "orange01");
        type(login, "mgp_sdk_2_0_login_chengyou_password_EditText", "short");
        click(login, "mgp_sdk_2_0_login_chengyou_login_Button");
        // "short" is refused before any request: the toast is checked right after the click with
        // no waitFor.
        assertEquals("请输入正确的密码", ShadowToast.getTextOfLatestToast());

        type(login, "mgp_sdk_2_0_login_chengyou_password_EditText", "password02");
        click(login, "mgp_sdk_2_0_login_chengyou_login_Button");
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        View captchaBox = view(login, "mgp_sdk_2_0_security_code_container");
        // The first wrong password is answered by the server, but the captcha box is still hidden.
        assertEquals(View.GONE, captchaBox.getVisibility());

        type(login, "mgp_sdk_2_0_login_chengyou_password_EditText", "password01");
        click(login, "mgp_sdk_2_0_login_chengyou_login_Button");
        // After a failure even the right password does not log in: the captcha box appears and the
        // server issues a captcha for the account.
        waitFor(() -> captchaBox.getVisibility() == View.VISIBLE && AccountEndpoints.captcha("orange01") != null);
        assertNull(game.result);
        type(login, "mgp_sdk_2_0_security_code_EditText", AccountEndpoints.captcha("orange01"));
        click(login, "mgp_sdk_2_0_login_chengyou_login_Button");
        assertLoggedIn("TYPE:Eorange01", "o");
        // The logged-in uid must be the one registration returned.
        assertEquals(registered[0].getUid(), game.uid);
    }

    @Test
    public void ixraRoDaoJianAndJinGangPasswordLogins() throws Exception {
        // Three password screens in a row, each ending in assertLoggedIn; the reported type
        // differs per screen: "c", "d" and "ojg".
        activity.switchDialog("LOGIN_IXRARO", new Bundle());
        Fragment ixraro = screen(activity, "LOGIN_IXRARO");
        type(ixraro, "mgp_sdk_2_0_login_ixraro_account_EditText", "ixraro01");
        type(ixraro, "mgp_sdk_2_0_login_ixraro_password_EditText", "password01");
        click(ixraro, "mgp_sdk_2_0_login_ixraro_login_Button");
        assertLoggedIn("TYPE:Aixraro01", "c");

        // Cleared so that the next assertLoggedIn waits for this screen's answer instead of
        // passing on the previous one.
        game.result = null;
        activity.switchDialog("LOGIN_DAOJIAN", new Bundle());
        Fragment daojian = screen(activity, "LOGIN_DAOJIAN");
        type(daojian, "mgp_sdk_3_0_login_daojian_account_EditText", "dj");
        type(daojian, "mgp_sdk_3_0_login_daojian_password_EditText", "pass01");
        click(daojian, "mgp_sdk_3_0_login_daojian_login_Button");
        // The two-letter account is refused locally with a toast before any request.
        assertEquals("请输入正确的账号", ShadowToast.getTextOfLatestToast());
        type(daojian, "mgp_sdk_3_0_login_daojian_account_EditText", "daojian01");
        click(daojian, "mgp_sdk_3_0_login_daojian_login_Button");
        assertLoggedIn("TYPE:Ddaojian01", "d");

        game.result = null;
        activity.switchDialog("LOGIN_JINGANG", new Bundle());
        Fragment jingang = screen(activity, "LOGIN_JINGANG");
        type(jingang, "mgp_sdk_4_0_login_jingang_account_EditText", "jingang01");
        type(jingang, "mgp_sdk_4_0_login_jingang_password_EditText", "pass01");
        ((CheckBox) view(jingang, "mgp_sdk_4_0_login_jingang_user_treaty_cb")).setChecked(false);
        click(jingang, "mgp_sdk_4_0_login_jingang_login_Button");
        // With the agreement box unchecked the login is refused with a toast and nothing is sent.
        assertEquals("请阅读并同意用户协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) view(jingang, "mgp_sdk_4_0_login_jingang_user_treaty_cb")).setChecked(true);
        click(jingang, "mgp_sdk_4_0_login_jingang_login_Button");
        assertLoggedIn("TYPE:Jjingang01", "ojg");
    }

    @Test
    public void touristAndQqLoginFromTheHomePageBar() throws Exception {
        Fragment home = screen(activity, "LOGIN_HOMEPAGE");
        click(home, "mgp_sdk_4_0_include_login_touris_Button");
        // The tourist login reports "TYPE:T" both as the account prefix and as the type.
        assertLoggedIn("TYPE:T", "TYPE:T");

        // The tourist account stays stored after logout, so the next login opens SWITCH_ACCOUNT,
        // whose bar holds the QQ button.
        CYAccountSDK.getInstance().logout();
        game.result = null;
        CYAccountSDK.getInstance().login();
        AccountActivity again = game.started();
        click(screen(again, "SWITCH_ACCOUNT"), "mgp_sdk_4_0_include_login_qq_ImageButton");
        waitFor(() -> game.result != null);
        // the QQ login reports a switch (the given LoginIncludeView passes "switch")
        assertEquals("switch true", game.result);
        assertTrue(game.account.startsWith("TYPE:Q"));
        assertEquals("q", game.type);
        assertEquals(game.uid, stored().get(0).getmUID());
    }

    @Test
    public void aScreenRecreatedWithoutTheGamesListenerCloses() {
        Bundle saved = new Bundle();
        // Saves the state of a second AccountActivity built from the same intent, as the system
        // would before killing the process.
        Robolectric.buildActivity(AccountActivity.class, activity.getIntent()).setup().saveInstanceState(saved);
        // the system started a new process for the login screen; the game has not set its listener yet
        AccountActivity.onSdkResultListener = null;
        // Recreated from that state with a null listener, the activity is already finishing once
        // setup returns.
        assertTrue(Robolectric.buildActivity(AccountActivity.class, activity.getIntent()).setup(saved).get().isFinishing());
    }

    @Test
    public void cancellingTheLoadingDialogCancelsTheLogin() throws Exception {
        // beforeAnswer runs before the server answers; blocking it on the latch keeps the tourist
        // login pending while the loading dialog is cancelled.
        StubServer server = StubServer.start();
        CountDownLatch answer = new CountDownLatch(1);
        server.beforeAnswer = () -> {
            try {
                answer.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        };
        // The finally clears the hook and releases the latch even if the click or the cancel
        // throws, so the held answer is not left blocked.
        try {
            click(screen(activity, "LOGIN_HOMEPAGE"), "mgp_sdk_4_0_include_login_touris_Button");
            // back on the loading dialog while the server has not answered
            ((DialogFragment) screen(activity, "LOADING")).getDialog().cancel();
        } finally {
            server.beforeAnswer = null;
            answer.countDown();
        }
        // Idles for a fixed 1.5 seconds instead of using waitFor, since the expectation is that
        // nothing arrives; a late answer would be delivered here.
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNull(game.result);
        // A cancelled login neither reports to the game nor stores an account.
        assertTrue(stored().isEmpty());
    }
}
