/*
 * Covers the account-switch list, one-tap login, the user agreement with the activation code, and
 * the voucher pages under Robolectric. It uses AccountTestSupport for the game callbacks and the
 * same screen and view lookups as AccountPagesTest. Some tests turn server behaviour on by
 * changing AccountEndpoints' static CONFIG and requireActivation before calling game.init() again,
 * and tearDown restores them. Each test then follows the SDK from a CYAccountSDK call to the
 * result it reports to the game.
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

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixraro.mgp.sdk.mbi.account.storage.CYMGAccBean;
import com.ixraro.mgp.sdk.mbi.account.storage.CYStorageMaster;
import com.ixraro.mgp.sdk.mbi.account.ui.AccountActivity;
import com.ixraro.mgp.sdk.mbi.account.ui.MyVoucherActivity;
import com.ixraro.mgp.sdk.mbi.account.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.platform.ui.widget.MGPDropDownListView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.AccountEndpoints;

/** Switch account, one-tap login, agreement and activation code, vouchers. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    private final AccountTestSupport game = new AccountTestSupport();

    @Before
    public void setUp() throws Exception {
        game.init();
    }

    /**
     * CONFIG and requireActivation are static, so they are set back to "NO" and false to keep one
     * test's switches from reaching the next.
     */
    @After
    public void tearDown() {
        AccountEndpoints.CONFIG.put("mwunionlogin", "NO");
        AccountEndpoints.CONFIG.put("useragreement", "NO");
        AccountEndpoints.requireActivation = false;
    }

    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void switchAccountListPicksDeletesWithConfirmationAndOffersAnotherPhone() throws Exception {
        // Two accounts are stored, and the one logged in later is the one shown as selected,
        // without its "TYPE:E" prefix.
        CYStorageMaster.getInstance().login(new CYMGAccBean("TYPE:Aolder01", "tkA", 1, 1L, "601"));
        CYStorageMaster.getInstance().login(new CYMGAccBean("TYPE:Enewer01", "tkB", 1, 2L, "602"));
        CYAccountSDK.getInstance().logout();
        // With accounts stored, login opens the SWITCH_ACCOUNT screen.
        CYAccountSDK.getInstance().login();
        AccountActivity activity = game.started();
        Fragment list = screen(activity, "SWITCH_ACCOUNT");
        assertEquals("newer01", ((TextView) view(list, "mgp_sdk_4_0_switch_acc_select_TextView")).getText().toString());

        click(view(list, "mgp_sdk_4_0_switch_acc_select_TextView"));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView rows = (ListView) popup.getContentView().findViewById(ResourcesUtil.getId("mgp_sdk_2_0_dialog_switch_account_drop_down_pop_ListView"));
        // Row 0 is the selected newer account. Its delete icon followed by "yes" removes it,
        // leaving only uid 601.
        View first = rows.getAdapter().getView(0, null, rows);
        click(first.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_dialog_switch_account_drop_down_pop_item_del_ImageView")));
        ShadowDialog.getLatestDialog().findViewById(ResourcesUtil.getId("yes")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, stored().size());
        assertEquals("601", stored().get(0).getmUID());

        click(view(list, "mgp_sdk_4_0_switch_acc_login_Button"));
        waitFor(() -> game.result != null);
        // Logging in with the remaining account is reported as "switch true" with that account's
        // uid and token and the type "c".
        assertEquals("switch true", game.result);
        assertEquals("601", game.uid);
        assertEquals("tkA", game.token);
        assertEquals("c", game.type);

        CYAccountSDK.getInstance().switchUser();
        AccountActivity other = game.started();
        click(view(screen(other, "SWITCH_ACCOUNT"), "mgp_sdk_4_0_switch_acc_other_login_Button"));
        // The "other login" button leads on to the LOGIN_SWITCH_HOME screen.
        assertNotNull(screen(other, "LOGIN_SWITCH_HOME"));
    }

    @Test
    public void oneTapLoginPageLogsInOrSwitchesToTheHomePage() throws Exception {
        // The switch is set before init is called again, because the earlier init in setUp ran
        // with it off.
        AccountEndpoints.CONFIG.put("mwunionlogin", "YES");
        game.init();
        CYAccountSDK.getInstance().login();
        AccountActivity activity = game.started();
        Dialog page = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(ResourcesUtil.getString("mgp_sdk_4_0_home_union_login")),
                ((TextView) page.findViewById(android.R.id.button1)).getText().toString());
        // The switch link closes the dialog and opens LOGIN_SWITCH_HOME instead.
        click(page.findViewById(ResourcesUtil.getId("mgp_sdk_4_0_homepage_union_login_switch_tv")));
        assertNotNull(screen(activity, "LOGIN_SWITCH_HOME"));
        assertFalse(page.isShowing());
        // Finishing the activity lets the next login open a fresh one with a new dialog.
        activity.finish();

        CYAccountSDK.getInstance().login();
        game.started();
        click(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
        waitFor(() -> game.result != null);
        assertEquals("login true", game.result);
        // A one-tap login reports an account starting with "TYPE:E1" and the type "c", and that
        // account's uid is saved first in storage.
        assertTrue(game.account.startsWith("TYPE:E1"));
        assertEquals("c", game.type);
        assertEquals(game.uid, stored().get(0).getmUID());
    }

    @Test
    public void agreementThenActivationCodeBeforeTheLoginIsReported() throws Exception {
        AccountEndpoints.CONFIG.put("useragreement", "YES");
        // Both switches are set before init, so the tourist login must pass the agreement and then
        // the activation code before anything is reported.
        AccountEndpoints.requireActivation = true;
        game.init();
        CYAccountSDK.getInstance().login();
        AccountActivity activity = game.started();
        click(view(screen(activity, "LOGIN_HOMEPAGE"), "mgp_sdk_4_0_include_login_touris_Button"));
        waitFor(() -> screen(activity, "USER_AGREEMENT") != null);
        click(view(screen(activity, "USER_AGREEMENT"), "mgp_sdk_4_0_user_agreement_Button"));
        waitFor(() -> screen(activity, "ACTIVATE_CODE") != null);
        Fragment code = screen(activity, "ACTIVATE_CODE");
        ((TextView) view(code, "mgp_sdk_2_0_activate_code_EditText")).setText("WRONG1");
        click(view(code, "mgp_sdk_2_0_activate_code_commit_Button"));
        // A wrong code only shows the error toast; no login is reported.
        waitFor(() -> "激活码无效".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, game.result);

        // Running two seconds of delayed main-thread work clears what the failed attempt left
        // queued before the second try.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Thread.sleep(1100); // the commit button ignores a second click within a second
        ((TextView) view(code, "mgp_sdk_2_0_activate_code_EditText")).setText(AccountEndpoints.issueActivationCode());
        click(view(code, "mgp_sdk_2_0_activate_code_commit_Button"));
        waitFor(() -> game.result != null);
        assertEquals("login true", game.result);
        // A tourist login after activation reports the type "t".
        assertEquals("t", game.type);
    }

    @Test
    public void myVouchersShowsValidAndExpiredPages() throws Exception {
        CYAccountSDK.getInstance().login();
        AccountActivity activity = game.started();
        click(view(screen(activity, "LOGIN_HOMEPAGE"), "mgp_sdk_4_0_include_login_touris_Button"));
        waitFor(() -> game.result != null);
        // The voucher activity reads the login's token from the "token" extra.
        Intent intent = new Intent(game.host, MyVoucherActivity.class).putExtra("token", game.token);
        MyVoucherActivity vouchers = Robolectric.buildActivity(MyVoucherActivity.class, intent).setup().get();
        // Fragment 0 holds the valid vouchers and fragment 1 the expired ones.
        MGPDropDownListView valid = (MGPDropDownListView) vouchers.getSupportFragmentManager().getFragments().get(0)
                .getView().findViewById(ResourcesUtil.getId("mgp_sdk_3_0_myvoucher_fragment_lv"));
        // the first page of the user's 12 valid vouchers (page size 10)
        waitFor(() -> valid.getAdapter() != null && valid.getAdapter().getCount() >= 10);
        // The adapter's count includes header and footer views, so staying below 12 plus those
        // views shows that not all 12 vouchers are loaded yet.
        assertTrue(valid.getAdapter().getCount() < 12 + valid.getHeaderViewsCount() + valid.getFooterViewsCount());
        // the footer loads the next, last page, then goes
        click(valid.findViewById(ResourcesUtil.getId("drop_down_list_footer_button")));
        // The wrapped adapter counts only the vouchers, without headers or footers, so 12 means
        // both pages are loaded.
        waitFor(() -> ((HeaderViewListAdapter) valid.getAdapter()).getWrappedAdapter().getCount() == 12);
        assertEquals(0, valid.getFooterViewsCount());

        // the expired tab loads its own list when it is picked
        MGPDropDownListView expired = (MGPDropDownListView) vouchers.getSupportFragmentManager().getFragments().get(1)
                .getView().findViewById(ResourcesUtil.getId("mgp_sdk_3_0_myvoucher_fragment_lv"));
        // Before its tab is picked, the expired list has either no adapter or no wrapped data.
        assertNull(expired.getAdapter() == null ? null : ((HeaderViewListAdapter) expired.getAdapter()).getWrappedAdapter());
        // Child 1 of the indicator is the expired tab; picking it loads three expired vouchers.
        click(((ViewGroup) vouchers.findViewById(ResourcesUtil.getId("mgp_sdk_3_0_myvoucher_viewpager_indicator"))).getChildAt(1));
        waitFor(() -> expired.getAdapter() instanceof HeaderViewListAdapter
                && ((HeaderViewListAdapter) expired.getAdapter()).getWrappedAdapter() != null
                && ((HeaderViewListAdapter) expired.getAdapter()).getWrappedAdapter().getCount() == 3);
    }
}
