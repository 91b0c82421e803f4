/*
 * Drives the account SDK's screens under Robolectric. AccountTestSupport sets up the game side and
 * records what the SDK reports: result, account, token, uid, type and loggedOut. CYAccountSDK
 * calls open an AccountActivity, which game.started() returns. The static helpers screen and view
 * find fragments by tag and views by resource name, and click runs the main looper so that posted
 * work has happened before the asserts. AccountEndpoints answers the network calls and also
 * supplies values such as SMS codes, so a test can enter what that endpoint accepts.
 */
package com.ixraro.mgp.sdk.mbi.account;

import static com.ixraro.mgp.sdk.mbi.account.AccountTestSupport.screen;
import static com.ixraro.mgp.sdk.mbi.account.AccountTestSupport.stored;
import static com.ixraro.mgp.sdk.mbi.account.AccountTestSupport.view;
import static com.ixraro.mgp.sdk.mbi.account.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ixraro.mgp.sdk.mbi.account.floatwindow.interfaces.FloatWindowHandleAble;
import com.ixraro.mgp.sdk.mbi.account.storage.CYMGAccBean;
import com.ixraro.mgp.sdk.mbi.account.storage.CYStorageMaster;
import com.ixraro.mgp.sdk.mbi.account.ui.AccountActivity;
import com.ixraro.mgp.sdk.mbi.account.ui.MyVoucherActivity;
import com.ixraro.mgp.sdk.mbi.account.ui.QuickIntoDialogFragment;
import com.ixraro.mgp.sdk.mbi.account.ui.RegisterContainerDialogFragment;
import com.ixraro.mgp.sdk.mbi.account.ui.WebViewFragment;
import com.ixraro.mgp.sdk.mbi.account.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.mbi.authentication.bean.AuthInfo;
import com.ixraro.mgp.sdk.mbi.authentication.bean.TokenInfo;
import com.ixraro.mgp.sdk.mbi.authentication.network.AuthNetCenter;
import com.ixraro.mgp.sdk.platform.utils.PlatformUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import stubserver.AccountEndpoints;

/** The register screens, the user centre and BBS pages with their bridge, the float ball and its menu. */
@RunWith(RobolectricTestRunner.class)
public class AccountPagesTest {
    /**
     * Holds what the SDK reports back to the game; a test clears result before a new step so the
     * next waitFor sees only the new report.
     */
    private final AccountTestSupport game = new AccountTestSupport();
    private AccountActivity activity;

    @Before
    public void setUp() throws Exception {
        game.init();
        // Every test starts with the activity that login opens, whose LOGIN_HOMEPAGE screen the
        // last test uses.
        CYAccountSDK.getInstance().login();
        activity = game.started();
    }

    private static void click(View v) {
        // Clicking alone is not enough: idling the main looper runs fragment transactions and
        // toasts posted by the click before the test looks at them.
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment show(DialogFragment dialog, String tag, Bundle args) {
        // Arguments must be set before show, and the fragment is then looked up under the same
        // tag.
        dialog.setArguments(args);
        dialog.show(activity.getSupportFragmentManager(), tag);
        return screen(activity, tag);
    }

    @Test
    public void quickAndUserNameRegisterLogTheNewAccountIn() throws Exception {
        Fragment quick = show(new QuickIntoDialogFragment(), "QUICK_INTO", new Bundle());
        View quickButton = view(quick, "mgp_sdk_2_0_quick_into_kuaisu_Button");
        // The quick button's background is a ColorDrawable of the opaque colour 0xFF1E88E5.
        assertEquals(0xFF1E88E5, ((ColorDrawable) quickButton.getBackground()).getColor());
        click(quickButton);
        waitFor(() -> game.result != null);
        assertEquals("login true", game.result);
        assertTrue(game.account, game.account.startsWith("TYPE:Eguest"));

        game.result = null;
        CYAccountSDK.getInstance().switchUser();
        // switchUser opens a new AccountActivity, which replaces the earlier reference.
        activity = game.started();
        Bundle user = new Bundle();
        // A "register_mode" of "user" opens the user-name page; the phone test passes an empty
        // Bundle and gets the phone page.
        user.putString("register_mode", "user");
        Fragment container = show(new RegisterContainerDialogFragment(), "REGISTER", user);
        // the user page asks the server for a name and password and fills them in
        TextView name = container.getView().findViewById(ResourcesUtil.getId("mgp_sdk_2_0_register_for_user_account_EditText"));
        TextView password = container.getView().findViewById(ResourcesUtil.getId("mgp_sdk_2_0_register_for_user_password_EditText"));
        // The name and password arrive from the server after the page opens, so the test waits
        // until both are filled in.
        waitFor(() -> name.getText().toString().startsWith("cy") && password.getText().length() > 0);
        assertEquals("pw" + name.getText(), password.getText().toString());
        // "short" is rejected on the page with the password error toast before any login is
        // reported.
        password.setText("short");
        click(container.getView().findViewById(ResourcesUtil.getId("mgp_sdk_2_0_register_for_user_commit_Button")));
        assertEquals(activity.getString(ResourcesUtil.getString("mgp_sdk_2_0_error_login_Password")), ShadowToast.getTextOfLatestToast());
        password.setText("secret123");
        click(container.getView().findViewById(ResourcesUtil.getId("mgp_sdk_2_0_register_for_user_commit_Button")));
        waitFor(() -> game.result != null);
        assertEquals("login true", game.result);
        // The account is reported as "TYPE:E" plus the filled-in name, and the stored account at
        // index 0 carries the same token.
        assertEquals("TYPE:E" + name.getText(), game.account);
        assertEquals(game.token, stored().get(0).getmToken());
    }

    @Test
    public void phoneRegisterSendsTheCodeThenRegistersWithIt() throws Exception {
        Fragment container = show(new RegisterContainerDialogFragment(), "REGISTER", new Bundle());
        ((TextView) container.getView().findViewById(ResourcesUtil.getId("mgp_sdk_2_0_register_for_phone_num_EditText"))).setText("13800002222");
        click(container.getView().findViewById(ResourcesUtil.getId("mgp_sdk_2_0_register_for_phone_commit_Button")));
        // the accepted code request opens the code screen for that number
        waitFor(() -> screen(activity, "REGISTER_PHONE_SET_AUTHCODE") != null);
        Fragment code = screen(activity, "REGISTER_PHONE_SET_AUTHCODE");
        // The code screen shows the number grouped with spaces as 3-4-4 digits.
        assertTrue(((TextView) view(code, "mgp_sdk_2_0_register_phone_set_authcode_num_TextView")).getText().toString().contains("138 0000 2222"));
        ((TextView) view(code, "mgp_sdk_2_0_register_phone_set_authcode_authcode_EditText")).setText(AccountEndpoints.smsCode("13800002222"));
        click(view(code, "mgp_sdk_2_0_register_phone_set_authcode_commit_Button"));
        waitFor(() -> game.result != null);
        assertEquals("login true", game.result);
        assertEquals("TYPE:E13800002222", game.account);
        // A phone registration reports the type "o".
        assertEquals("o", game.type);
    }

    @Test
    public void userCentreAndBbsPagesLoadTheSignedInUsersAddressAndTheBridgeActs() throws Exception {
        // The stored account's token tk77 is what the user-centre address carries as its cysid
        // parameter.
        CYStorageMaster.getInstance().login(new CYMGAccBean("TYPE:Tguest9", "tk77", 1, 1L, "707"));
        CYAccountSDK.getInstance().userCenter();
        AccountActivity centre = game.started();
        WebView web = (WebView) view(screen(centre, "WEBVIEW_USER_CENTER"), "web_view");
        assertEquals("https://i.portal.example/sdk/usercenter/entry?cysid=tk77", shadowOf(web).getLastLoadedUrl());
        // a link on the same site loads in the page; one to another site opens outside it and its bridge
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.shouldOverrideUrlLoading(web, "https://i.portal.example/sdk/usercenter/safe");
        client.shouldOverrideUrlLoading(web, "https://other.example/page");
        // The same-site link was loaded in the WebView, while the other site went out as an
        // activity intent carrying that address as its data.
        assertEquals("https://i.portal.example/sdk/usercenter/safe", shadowOf(web).getLastLoadedUrl());
        assertEquals("https://other.example/page", shadowOf(centre).getNextStartedActivity().getDataString());

        // The page bridge is the WebViewFragment.MyInterface object registered under the name
        // "cyuc".
        WebViewFragment.MyInterface cyuc = (WebViewFragment.MyInterface) shadowOf(web).getJavascriptInterface("cyuc");
        // After this call, the stored account takes the fourth argument as its name, prefixed with
        // "TYPE:E", and the second argument as its token. That token is also written to the
        // "CYAuth" preferences under "authToken".
        cyuc.update_loginname("tk77", "tk78", "guest9", "player9");
        assertEquals("TYPE:Eplayer9", stored().get(0).getmAcc());
        assertEquals("tk78", stored().get(0).getmToken());
        assertEquals("tk78", RuntimeEnvironment.getApplication().getSharedPreferences("CYAuth", Context.MODE_PRIVATE).getString("authToken", null));
        // This page key makes the SDK report "payHistory" to the game.
        cyuc.tonativepage("PAGEKEY_CHARGE_HISTORY");
        assertEquals("payHistory", game.result);
        // The bridge's logout both reports the logout to the game and finishes the user-centre
        // activity.
        cyuc.logout();
        assertTrue(game.loggedOut);
        assertTrue(centre.isFinishing());

        ((FloatWindowHandleAble) CYAccountSDK.getInstance()).onFloatOpenBBS();
        WebView bbs = (WebView) view(screen(game.started(), "WEBVIEW_BBS"), "web_view");
        // The BBS address already uses the new token tk78 set through the bridge.
        assertEquals("https://i.portal.example/sdk/bbs/1600000001/tk78", shadowOf(bbs).getLastLoadedUrl());
    }

    private static MotionEvent touch(int action, float rawX, float rawY, float x, float y) {
        // obtain sets both the raw and local positions to (rawX, rawY); offsetLocation then moves
        // only the local position to (x, y), so the raw screen point stays as given.
        MotionEvent e = MotionEvent.obtain(0, 0, action, rawX, rawY, 0);
        e.offsetLocation(x - rawX, y - rawY);
        return e;
    }

    /** Drags the ball from its grab point (20, 20) so that the finger ends at (rawX, rawY) on the screen. */
    private static void drag(View ball, float rawX, float rawY) {
        // The finger goes down at screen point (20, 45) and local point (20, 20), then moves
        // locally by 6 px to (26, 26) while its screen point jumps to the target.
        ball.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 20, 45, 20, 20));
        ball.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, rawX, rawY, 26, 26));
        ball.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, rawX, rawY, 26, 26));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void floatBallShowsDragsSnapsToAnEdgeOpensItsMenuAndHidesOnTheTarget() throws Exception {
        CYAccountSDK.getInstance().showFloatWindow(true, true, "tk55");
        shadowOf(Looper.getMainLooper()).idle();
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        View ball = null, menu = null;
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            ball = ball != null ? ball : v.findViewById(ResourcesUtil.getId("cymg_float_window_button_ImageView"));
            menu = menu != null ? menu : v.findViewById(ResourcesUtil.getId("cymg_float_window_menu_LinearLayout"));
        }
        assertNotNull(ball);
        View root = ball.getRootView();
        int width = PlatformUtils.getRealWidth(wm), height = PlatformUtils.getRealHeight(wm);

        drag(ball, width - 30, 300);
        WindowManager.LayoutParams at = (WindowManager.LayoutParams) root.getLayoutParams();
        // Dropped near the right edge, the window snaps so that its x equals the screen width
        // minus the width of the ball's parent, leaving it flush against the right edge.
        assertEquals(width - ((View) ball.getParent()).getWidth(), at.x);
        assertTrue(at.x > width / 2);
        // a straight sideways drag moves it as well
        ball.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 20, 45, 20, 20));
        ball.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 60, 45, 26, 20));
        ball.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 60, 45, 26, 20));
        shadowOf(Looper.getMainLooper()).idle();
        // From the right edge, a drag to screen x 60 lands at x 0, so the ball snaps to the left
        // edge.
        assertEquals(0, ((WindowManager.LayoutParams) root.getLayoutParams()).x);
        drag(ball, width - 30, 300);
        // Right edge first, then screen x 60 again: the snap to x 0 also follows a real drag back
        // from the right side.
        drag(ball, 60, 300);
        assertEquals(0, ((WindowManager.LayoutParams) root.getLayoutParams()).x);

        // the menu shows the entries the config turns on; each button does its job
        click(ball);
        assertEquals(View.VISIBLE, menu.getVisibility());
        // Button7 is hidden, as the config turns that entry off.
        assertEquals(View.GONE, menu.findViewById(ResourcesUtil.getId("cymg_float_window_menu_Button7")).getVisibility());
        click(menu.findViewById(ResourcesUtil.getId("cymg_float_window_menu_Button1")));
        // Each menu button starts an activity from the game's host, and the "command" extra names
        // the screen to open.
        assertEquals("WEBVIEW_USER_CENTER", shadowOf(game.host).getNextStartedActivity().getStringExtra("command"));
        click(menu.findViewById(ResourcesUtil.getId("cymg_float_window_menu_Button3")));
        assertEquals("WEBVIEW_BBS", shadowOf(game.host).getNextStartedActivity().getStringExtra("command"));
        click(menu.findViewById(ResourcesUtil.getId("cymg_float_window_menu_Button8")));
        Intent vouchers = shadowOf(game.host).getNextStartedActivity();
        assertEquals(MyVoucherActivity.class.getName(), vouchers.getComponent().getClassName());
        // The token given to showFloatWindow is passed on to the voucher activity.
        assertEquals("tk55", vouchers.getStringExtra("token"));
        click(menu.findViewById(ResourcesUtil.getId("cymg_float_window_menu_Button9")));
        // Button9 opens a confirmation dialog; answering "no" leaves the ball's window attached.
        ShadowDialog.getLatestDialog().findViewById(ResourcesUtil.getId("no")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(root.getParent());

        // dropped on the hide target at the bottom centre, the ball goes until the game restarts
        int ballWidth = activity.getResources().getDimensionPixelSize(ResourcesUtil.getDimen("mgp_acc_float_window_button_FrameLayout_wh"));
        // The finger lands horizontally around the bottom centre and below the screen's height,
        // which is where the hide target lies.
        drag(ball, width / 2 - ballWidth / 2 + 14, height + 100);
        assertNull(root.getParent());
        CYAccountSDK.getInstance().showFloatWindow(true, true, "tk55");
        shadowOf(Looper.getMainLooper()).idle();
        // Showing the float window again after a hide does not bring it back.
        assertNull(root.getParent());
    }

    @Test
    public void aSignedInPlayerIsKnownToTheRealNameServerByToken() throws Exception {
        click(view(screen(activity, "LOGIN_HOMEPAGE"), "mgp_sdk_4_0_include_login_touris_Button"));
        waitFor(() -> game.result != null);
        // an identity saved for the account is found again from the login's token alone
        Object[] answer = new Object[2];
        // The uid from the tourist login ties the identity to that account, and status 1 is
        // expected back.
        AuthNetCenter.getInstance().requestIdCardAuthInto(game.host, 0, "c", "", "dev1", "", "张三", "11010519491231002X", game.uid,
                new AuthNetCenter.OnRequestListener<AuthInfo>() {
                    public void onSuccess(AuthInfo info) { answer[0] = info.getStatus(); }
                    public void onFailed(String reason) { answer[0] = reason; }
                    public void onFinish() { }
                });
        waitFor(() -> answer[0] != null);
        assertEquals(1, answer[0]);
        // This request sends only the uid and the token. The birthday it returns must match the
        // identity sent just before.
        AuthNetCenter.getInstance().requestCYTokenInfo(game.host, 0, "c", game.uid, game.token, "dev1",
                new AuthNetCenter.OnRequestListener<TokenInfo>() {
                    public void onSuccess(TokenInfo info) { answer[1] = info; }
                    public void onFailed(String reason) { answer[1] = reason; }
                    public void onFinish() { }
                });
        waitFor(() -> answer[1] != null);
        assertEquals("19491231", ((TokenInfo) answer[1]).getBirthday());
    }
}
