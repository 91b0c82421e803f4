/*
 * Tests the account SDK's entry points against the local server through AccountTestSupport. setUp
 * runs init again for each test, so every test starts with init answered and no stored accounts.
 * One test checks init's answer and the preference flags it saves, another walks login() through
 * the screen each stored-account state leads to, and the third checks getUserInfo against the
 * logged-in uid.
 */
package com.ixraro.mgp.sdk.mbi.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.ixraro.mgp.sdk.mbi.account.storage.CYMGAccBean;
import com.ixraro.mgp.sdk.mbi.account.storage.CYStorageMaster;
import com.ixraro.mgp.sdk.mbi.account.ui.AccountActivity;
import com.ixraro.mgp.sdk.mbi.account.utils.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** init, the first screen of login() and the calls on the stored account. */
@RunWith(RobolectricTestRunner.class)
public class CYAccountSDKTest {
    /**
     * JUnit creates a new test instance per test method, so each test gets its own listener
     * fields.
     */
    private final AccountTestSupport game = new AccountTestSupport();

    @Before
    public void setUp() throws Exception {
        game.init();
    }

    @Test
    public void initAnswersAfterTheFloatConfigAndSavesItsSwitches() {
        // init already waited for a non-null initResult, so unboxing here cannot throw.
        assertTrue(game.initResult);
        // the voucher switch the payment SDK reads, in the shared preferences file
        assertEquals(true, SharedPreferencesUtils.get(game.host, "vouchers_switch", false));
        assertEquals(true, SharedPreferencesUtils.get(game.host, "TDPayValue", false));
    }

    @Test
    public void loginOpensTheScreenTheStoredAccountCallsFor() throws Exception {
        // Nothing is stored yet, so login() opens the home page.
        CYAccountSDK.getInstance().login();
        AccountActivity first = game.started();
        assertNotNull(AccountTestSupport.screen(first, "LOGIN_HOMEPAGE"));

        CYStorageMaster.getInstance().login(new CYMGAccBean("TYPE:Eplayer1", "tk1", 1, 1L, "501"));
        CYAccountSDK.getInstance().login();
        // started() still has to run: it takes the intent and creates the activity that performs
        // the auto login.
        game.started();
        // auto login: the stored account logs in again with its stored token
        AccountTestSupport.waitFor(() -> game.result != null);
        assertEquals("login true", game.result);
        assertEquals("501", game.uid);
        assertEquals("tk1", game.token);
        assertEquals("o", game.type);

        // No waitFor here: onLogout must already have run when logout() returns.
        CYAccountSDK.getInstance().logout();
        assertTrue(game.loggedOut);
        CYAccountSDK.getInstance().login();
        // The account is still stored after logout, so login opens the switch-account screen
        // instead of the home page.
        assertNotNull(AccountTestSupport.screen(game.started(), "SWITCH_ACCOUNT"));

        CYStorageMaster.getInstance().login(new CYMGAccBean("TYPE:Eplayer1", "tk2", 1, 2L, "501"));
        // After a token failure the stored account is not logged in again: login shows the home
        // page and no AUTO_LOGIN screen.
        CYAccountSDK.getInstance().onTokenFailure();
        CYAccountSDK.getInstance().login();
        AccountActivity expired = game.started();
        assertNotNull(AccountTestSupport.screen(expired, "LOGIN_HOMEPAGE"));
        assertNull(AccountTestSupport.screen(expired, "AUTO_LOGIN"));
    }

    @Test
    public void getUserInfoGivesTheLoggedInAccountOnly() {
        CYStorageMaster.getInstance().login(new CYMGAccBean("TYPE:Aplayer2", "tk9", 1, 1L, "502"));
        Bundle info = CYAccountSDK.getInstance().getUserInfo("502");
        assertEquals("tk9", info.getString("token"));
        assertEquals("TYPE:Aplayer2", info.getString("account"));
        // An unknown uid gives an empty Bundle, not null.
        assertTrue(CYAccountSDK.getInstance().getUserInfo("999").isEmpty());
        CYAccountSDK.getInstance().logout();
        // After logout the same uid no longer yields a token.
        assertFalse(CYAccountSDK.getInstance().getUserInfo("502").containsKey("token"));
    }
}
