/*
 * Tests the payment SDK's flow under Robolectric against StubServer and PayEndpoints.
 * CYPaymentSDK.pay opens a confirm dialog, and its yes button starts CYPaymentActivity, which
 * loads the pay ways into a grid and swaps in a fragment for each way. setUp builds the host and
 * initialises the SDK with a fresh order id. Each test then drives the UI with clicks and uses
 * waitFor while network threads answer. Outcomes are read from the OnPayListener calls recorded in
 * results, from toasts, from the topmost fragment, and from the requests the server logged.
 * PayEndpoints.markPaid decides whether a card or TenPay order answers as paid.
 */
package com.ixraro.mgp.sdk.mbi.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixraro.mgp.sdk.mbi.account.utils.SharedPreferencesUtils;
import com.ixraro.mgp.sdk.mbi.payment.bean.GoodsItem;
import com.ixraro.mgp.sdk.mbi.payment.bean.PaymentWayItem;
import com.ixraro.mgp.sdk.mbi.payment.customView.PayCustomDialog;
import com.ixraro.mgp.sdk.mbi.payment.interfaces.OnPayListener;
import com.ixraro.mgp.sdk.mbi.payment.ui.CYPaymentActivity;
import com.ixraro.mgp.sdk.mbi.payment.ui.CYPaymentVoucherFragment;
import com.ixraro.mgp.sdk.mbi.payment.ui.GameCardFragment;
import com.ixraro.mgp.sdk.mbi.payment.ui.PaymentSuccessFragment;
import com.ixraro.mgp.sdk.mbi.payment.ui.PhoneCardFragment;
import com.ixraro.mgp.sdk.mbi.payment.ui.TenPayFragment;
import com.ixraro.mgp.sdk.platform.plugin.utils.ResourcesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.PayEndpoints;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CYPaymentSDKTest {

    /**
     * Static, so it keeps counting across test instances; together with System.nanoTime it keeps
     * order ids distinct even if two setUps read the same nanoTime.
     */
    private static int orderNo;

    /**
     * Holds listener outcomes in call order. A success carries the payment id of the way used,
     * such as "success p00008".
     */
    private final List<String> results = new ArrayList<>();
    private final OnPayListener listener = new OnPayListener() {
        public void onPaySuccess(boolean success, String payWay) { results.add("success " + payWay); }
        public void onPayFailed() { results.add("failed"); }
        public void payCancel() { results.add("cancel"); }
    };

    private Activity host;
    private StubServer server;
    /**
     * Set by openCashier and replaced each time it runs; the closing test destroys one cashier
     * before opening the next.
     */
    private ActivityController<CYPaymentActivity> cashier;
    private String orderId;

    @Before
    public void setUp() throws Exception {
        // The server handle is kept for its request log and for adding or removing routes.
        server = StubServer.start();
        StubServer.registerApp("1001", "secret");
        host = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("appkey", "1001");
        bundle.putString("appsecret", "secret");
        bundle.putString("cmbiId", "2001");
        bundle.putString("channelid", "4001");
        bundle.putString("weixin_app_id", "wx0001");
        bundle.putString("weixin_partner_id", "mch0001");
        // init receives the same app key and secret that were registered on the server just above.
        CYPaymentSDK.getInstance().init(host, bundle);
        orderId = "ORDER" + System.nanoTime() + (orderNo++);
    }

    @After
    public void tearDown() {
        // Dismisses any dialog a test left showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null) {
            dialog.dismiss();
        }
        if (host != null) {
            // Turns the voucher switch back off, since the voucher tests set it to true on the
            // host.
            SharedPreferencesUtils.putAndApply(host, "vouchers_switch", false);
        }
    }

    /**
     * Calls pay for goods g1 at the given price and returns the confirm dialog it shows; the cast
     * fails if the latest dialog is of another kind.
     */
    private PayCustomDialog confirm(double price) {
        CYPaymentSDK.getInstance().pay("token1", "cyacc_player01", "uid1", orderId,
                new GoodsItem("g1", "元宝", price, "一包元宝", "1", "", "reg1", 1), listener);
        return (PayCustomDialog) ShadowDialog.getLatestDialog();
    }

    /** confirm, open the cashier and wait for the pay-way list */
    private CYPaymentActivity openCashier(double price) throws Exception {
        // Clicking yes should start CYPaymentActivity from the host. Robolectric only records the
        // intent, so the cashier is built from it and set up here.
        confirm(price).findViewById(ResourcesUtil.getId("yes")).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(CYPaymentActivity.class.getName(), intent.getComponent().getClassName());
        cashier = Robolectric.buildActivity(CYPaymentActivity.class, intent).setup();
        // The pay-way list comes from the server on another thread, so the cashier is treated as
        // ready only once the grid has items.
        waitFor(() -> grid().getAdapter().getCount() > 0);
        return cashier.get();
    }

    private GridView grid() {
        return cashier.get().findViewById(ResourcesUtil.getId("mgp_pay_cashier_pay_way_gv"));
    }

    /**
     * Clicks the grid position whose payment id matches, then idles the looper so that fragment
     * changes posted by the click run. An id the server did not list fails with AssertionError.
     */
    private void pick(String paymentId) {
        GridView grid = grid();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (paymentId.equals(((PaymentWayItem) grid.getAdapter().getItem(i)).getPayment_id())) {
                grid.performItemClick(null, i, i);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no way " + paymentId);
    }

    /**
     * Takes the last fragment in the manager's list as the page on screen, which relies on each
     * new page being added after the earlier ones.
     */
    private Fragment top() {
        List<Fragment> fragments = cashier.get().getSupportFragmentManager().getFragments();
        return fragments.get(fragments.size() - 1);
    }

    private String text(View root, String id) {
        return ((TextView) root.findViewById(ResourcesUtil.getId(id))).getText().toString();
    }

    /**
     * Works like AuthTestSupport.await but with a 15-second limit, and it advances the looper 50
     * ms per loop so delayed main-thread posts also run.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    /**
     * Reads a string by resource name through ResourcesUtil, so expected toasts are compared
     * against the app's own texts.
     */
    private String string(String name) {
        return host.getString(ResourcesUtil.getString(name));
    }

    /** the confirm dialog shows price and goods; its cancel button and a back press both answer payCancel */
    @Test
    public void confirmDialogCancelAnswersPayCancel() {
        PayCustomDialog dialog = confirm(30);
        // The message shows the price as a double, so 30 appears as 30.0.
        assertTrue(text(dialog.getWindow().getDecorView(), "message").contains("30.0"));
        assertTrue(text(dialog.getWindow().getDecorView(), "message").contains("元宝"));
        dialog.findViewById(ResourcesUtil.getId("no")).performClick();
        assertEquals(List.of("cancel"), results);
        assertFalse(dialog.isShowing());

        // cancel() dismisses the dialog without its buttons; idling lets the cancel callback run
        // and add the second cancel.
        confirm(30).cancel();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("cancel", "cancel"), results);
    }

    /** continuing opens the cashier with game, account, goods, price and the server's ways in sort order */
    @Test
    public void cashierShowsGoodsPriceAndPayWays() throws Exception {
        CYPaymentActivity activity = openCashier(30);
        View root = top().getView();
        assertEquals("商品名称：元宝", text(root, "mgp_pay_cashier_goods_name"));
        assertEquals("支付金额：30.0元", text(root, "mgp_pay_cashier_goods_money"));
        // The account is passed to pay as cyacc_player01 but shown as player01.
        assertEquals("游戏账号：player01", text(root, "mgp_pay_cashier_game_acc"));
        GridView grid = grid();
        // The server lists ten ways. p00004 first and p00008 last show that the grid follows the
        // server's sort order, not the order of the ids.
        assertEquals(10, grid.getAdapter().getCount());
        assertEquals("p00004", ((PaymentWayItem) grid.getAdapter().getItem(0)).getPayment_id());
        assertEquals("p00008", ((PaymentWayItem) grid.getAdapter().getItem(9)).getPayment_id());
        // only the WeChat way carries an activity, so the activity button shows
        assertEquals(View.VISIBLE, root.findViewById(ResourcesUtil.getId("mgp_pay_cashier_act_ImageButton")).getVisibility());
        assertTrue(results.isEmpty());
        assertNotNull(activity);
    }

    /** the close text and a back press on the first page each answer onPayFailed once, not again on destroy */
    @Test
    public void closingTheCashierAnswersFailedOnce() throws Exception {
        openCashier(30);
        top().getView().findViewById(ResourcesUtil.getId("mgp_pay_cashier_close_tv")).performClick();
        ShadowLooper.idleMainLooper();
        // Destroying the cashier after a close must not add a second failed, so each close path
        // reports exactly once.
        cashier.pause().stop().destroy();
        assertEquals(List.of("failed"), results);

        results.clear();
        openCashier(30);
        // The second round checks the back-press path in the same way, on a fresh cashier.
        cashier.get().onBackPressed();
        ShadowLooper.idleMainLooper();
        cashier.pause().stop().destroy();
        assertEquals(List.of("failed"), results);
    }

    /**
     * Fills and submits a card form. The select text opens a dialog of card kinds; when radio is
     * null, no kind is clicked and whatever kind was chosen earlier stays, so the form's own
     * checks decide which toast appears.
     */
    private void fillCard(Fragment form, String radio, String number, String password) {
        View root = form.getView();
        root.findViewById(ResourcesUtil.getId("mgp_payment_way_card_select_TextView")).performClick();
        if (radio != null) {
            ShadowDialog.getLatestDialog().findViewById(ResourcesUtil.getId(radio)).performClick();
        }
        ((EditText) root.findViewById(ResourcesUtil.getId("mgp_payment_way_card_number_EditText"))).setText(number);
        ((EditText) root.findViewById(ResourcesUtil.getId("mgp_payment_way_card_Password_EditText"))).setText(password);
        root.findViewById(ResourcesUtil.getId("mgp_payment_way_card_pay_Button")).performClick();
    }

    /** the game-card form checks its input; an unpaid card order fails, one the test marked paid succeeds */
    @Test
    public void gameCardChecksInputAndAnswersFromTheServer() throws Exception {
        openCashier(30);
        pick("p00008");
        Fragment form = top();
        assertTrue(form instanceof GameCardFragment);

        // The checks are tried in turn: no card kind chosen, then a five-digit card number, then a
        // four-digit password, and each gives its own toast.
        fillCard(form, null, "1234567890", "12345678");
        assertEquals(string("mgp_payment_way_card_game_null_toast"), ShadowToast.getTextOfLatestToast());
        fillCard(form, "mgp_payment_way_game_card_RadioButton1", "12345", "12345678");
        assertEquals(string("mgp_payment_way_card_number_error_toast"), ShadowToast.getTextOfLatestToast());
        fillCard(form, null, "1234567890", "1234");
        assertEquals(string("mgp_payment_way_card_password_error_toast"), ShadowToast.getTextOfLatestToast());

        // Valid input brings up a confirm alert. With the order not marked paid, the server's
        // answer gives the error toast, no listener call, and isPayIng back to false.
        fillCard(form, null, "1234567890", "12345678");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> string("mgp_payment_way_card_toast_error").equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(results.isEmpty());
        assertFalse(CYPaymentActivity.getFragmentHandleAble().isPayIng());

        // After markPaid, the same form, still holding its card kind and input, leads to a success
        // and to the success page.
        PayEndpoints.markPaid(orderId);
        form.getView().findViewById(ResourcesUtil.getId("mgp_payment_way_card_pay_Button")).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !results.isEmpty());
        assertEquals(List.of("success p00008"), results);
        assertTrue(top() instanceof PaymentSuccessFragment);
        assertTrue(text(top().getView(), "mgp_payment_way_card_prompt_TextView2").contains("010-55550100"));
    }

    /** the phone-card form sends the card with the order's price; a paid order answers success */
    @Test
    public void phoneCardPaysAMarkedOrder() throws Exception {
        openCashier(30);
        pick("p00007");
        Fragment form = top();
        assertTrue(form instanceof PhoneCardFragment);
        // The kind check comes first: with no phone card kind picked, the form shows that toast.
        fillCard(form, null, "1234567890", "12345678");
        assertEquals(string("mgp_payment_way_card_phone_null_toast"), ShadowToast.getTextOfLatestToast());

        PayEndpoints.markPaid(orderId);
        // Picking the second phone-card radio button sends payChannel UNICOM, and goodsPrice is
        // the 30.0 order price.
        fillCard(form, "mgp_payment_way_phone_card_RadioButton2", "1234567890123", "1234567890");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !results.isEmpty());
        assertEquals(List.of("success p00007"), results);
        StubServer.Request sent = lastRequest("/gateway/cyou/pay/yeepay/card.json");
        assertEquals("30.0", sent.params.get("goodsPrice"));
        assertEquals("UNICOM", sent.params.get("payChannel"));
        assertEquals("1234567890123", sent.params.get("cardNum"));
    }

    /**
     * Scans the server's request log from the newest entry backwards, so repeated calls to one
     * path return the most recent.
     */
    private StubServer.Request lastRequest(String path) {
        for (int i = server.requests.size() - 1; i >= 0; i--) {
            if (server.requests.get(i).path.equals(path)) {
                return server.requests.get(i);
            }
        }
        throw new AssertionError("no request " + path);
    }

    /** the page a TenPay order loads; only a paid order's page leads on to the callback and success */
    @Test
    public void tenPayPageAnswersOnlyForAPaidOrder() throws Exception {
        openCashier(30);
        pick("p00005");
        assertTrue(top() instanceof TenPayFragment);
        WebView web = top().getView().findViewById(ResourcesUtil.getId("mgp_tenpay_wv"));
        // The TenPay page URL carries the order id as sp_billno and the price in hundredths as
        // total_fee, so 30.0 gives 3000.
        String page = shadowOf(web).getLastLoadedUrl();
        assertTrue(page, page.startsWith(Contants.URL.getURL(0, Contants.URL.TENPAY) + "?sp_billno=" + orderId + "&total_fee=3000"));

        // Before the order is paid the page gives no redirect, and nothing reaches the listener.
        assertEquals(null, redirect(page));
        assertTrue(results.isEmpty());

        PayEndpoints.markPaid(orderId);
        String next = redirect(page);
        assertTrue(next.startsWith(Contants.NOTIFY.getTenpayCallBackUrl(0)));
        // Handing the redirect to the fragment's WebViewClient plays the part of the WebView
        // following it, and the callback URL leads to success.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, next);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("success p00005"), results);
        assertTrue(top() instanceof PaymentSuccessFragment);
    }

    /** what the WebView would follow from the page: its redirect, or null when it stays */
    private static String redirect(String page) throws Exception {
        // Redirects are not followed here: the Location header of the first response is what the
        // WebView would load next, or null when that header is absent.
        HttpURLConnection connection = (HttpURLConnection) new URL(page).openConnection();
        connection.setInstanceFollowRedirects(false);
        connection.getResponseCode();
        return connection.getHeaderField("Location");
    }

    /** WeChat and the QQ wallet report a missing app; the ways without their payment app answer unpaid */
    @Test
    public void waysWithoutTheirAppReportIt() throws Exception {
        // A price of 1.13 checks the amount conversion, since the QQ wallet order must send
        // total_fee 113.
        openCashier(1.13);
        pick("p00004");
        // WeChat's toast is checked at once, while the QQ wallet way first places an order on the
        // server and then toasts, so its toast is awaited.
        assertEquals(string("mgp_sdk_2_0_pay_wechat_not_use"), ShadowToast.getTextOfLatestToast());
        pick("p00009");
        waitFor(() -> string("mgp_peyment_tencent_qq_uninstalled").equals(ShadowToast.getTextOfLatestToast()));
        String order = lastRequest("/gateway/cyou/pay/qqwallet/order.json").text();
        assertTrue(order, order.contains(orderId) && order.contains("\"total_fee\":\"113\""));

        // Each of these ways must toast unavailable and leave no payment in progress. Resetting
        // toasts first keeps the previous way's toast from satisfying the wait.
        for (String way : new String[]{"p00001", "p00002", "p00003", "p00006", "p00010"}) {
            ShadowToast.reset();
            pick(way);
            waitFor(() -> string("mgp_payment_way_unavailable").equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(way, CYPaymentActivity.getFragmentHandleAble().isPayIng());
        }
        assertTrue(results.isEmpty());
        // After all the failed picks the way page is still on top; it is compared by simple class
        // name.
        assertTrue(top().getClass().getSimpleName(), top().getClass().getSimpleName().equals("CYPaymentWayFragment"));
    }

    /** the voucher count and list; picking one lowers the price the way charges after the signed check */
    @Test
    public void voucherLowersThePriceAfterTheSignedCheck() throws Exception {
        SharedPreferencesUtils.putAndApply(host, "vouchers_switch", true);
        openCashier(30);
        View way = top().getView();
        // With the switch on, the way page fetches vouchers from the server and shows that two are
        // usable.
        waitFor(() -> text(way, "mgp_pay_vouchers_content").equals("2张可用"));

        way.findViewById(ResourcesUtil.getId("mgp_pay_vouchers_ly")).performClick();
        ShadowLooper.idleMainLooper();
        Fragment vouchers = top();
        assertTrue(vouchers instanceof CYPaymentVoucherFragment);
        ListView list = vouchers.getView().findViewById(ResourcesUtil.getId("mgp_charge_vouchers_lv"));
        waitFor(() -> list.getAdapter().getCount() == 2);
        list.performItemClick(null, 1, 1); // 满100减50 is not usable on 30
        // An unusable voucher gives a toast; then the first voucher is picked and confirmed, and
        // the page shows 5.0 deducted.
        assertEquals(string("mgp_payment_vouchers_change_effective"), ShadowToast.getTextOfLatestToast());
        list.performItemClick(null, 0, 0);
        vouchers.getView().findViewById(ResourcesUtil.getId("mgp_pay_vouchers_ok")).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("已抵扣5.0元", text(way, "mgp_pay_vouchers_content"));

        pick("p00007");
        waitFor(() -> top() instanceof PhoneCardFragment);
        // The phone-card form receives the price after the deduction, 30.0 − 5.0 = 25.0, and the
        // validate request named voucher V5.
        assertEquals("25.0", top().getArguments().getString("goods_price"));
        assertTrue(lastRequest("/gateway/cyou/pay/vouchers/validate.json").text().contains("\"vouchers_code\":\"V5\""));
    }

    /** a voucher answer whose sign does not match is refused: the price stays and the user is asked */
    @Test
    public void voucherAnswerWithABadSignIsRefused() throws Exception {
        SharedPreferencesUtils.putAndApply(host, "vouchers_switch", true);
        // a shorter prefix than the stand-in's own route, so removing it leaves that route in place
        String prefix = "/gateway/cyou/pay/vouchers/validate";
        // While this route is registered, the validate call on gateway.platform.example answers
        // with an amount and a fixed sign in place of the server's default answer.
        server.on("gateway.platform.example", prefix,
                r -> StubServer.Response.json("{\"amount\":1.0,\"sign\":\"0123456789abcdef0123456789abcdef\"}"));
        try {
            openCashier(30);
            pick("p00007");
            // The refused answer brings up a PayCustomDialog whose yes button carries the expected
            // text, and continuing from it keeps the full 30.0.
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof PayCustomDialog
                    && text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes").equals("继续支付"));
            ShadowDialog.getLatestDialog().findViewById(ResourcesUtil.getId("yes")).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals("30.0", top().getArguments().getString("goods_price"));
        } finally {
            // The route is removed in finally, so a failed assertion does not leave it registered
            // on the server.
            server.remove("gateway.platform.example", prefix);
        }
    }
}
