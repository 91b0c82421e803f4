package com.ixraro.mgp.sdk.platform.core;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.ixraro.mgp.sdk.platform.plugin.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.platform.ui.PayHistoryDialog;
import com.ixraro.mgp.sdk.platform.ui.widget.MGPDropDownListView;
import com.ixraro.mgp.sdk.platform.ui.widget.NetErrorView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PayHistoryDialogTest extends PlatformTestBase {

    /** The screen as payHistoryView and the channel open it, over the current activity. */
    private Dialog open() throws Exception {
        // idleUntil waits until show() has actually taken effect before the caller searches the
        // dialog.
        Dialog dialog = new PayHistoryDialog(game().dispatcher.getActivity(), game().gameInfo);
        dialog.show();
        idleUntil(dialog::isShowing);
        return dialog;
    }

    private View find(Dialog dialog, String id) {
        // ResourcesUtil.getId turns a resource name into the id that findViewById needs.
        return dialog.findViewById(ResourcesUtil.getId(id));
    }

    /** Rows in the list, without the pull-down header and the footer. */
    private static int rows(ListView list) {
        // For example, 10 orders plus a header and a footer give an adapter count of 12, and
        // rows() returns 10.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private void orders(String uid, int count) throws Exception {
        // Orders are created for whoever tokenVerify logged in, so the uid must be set first.
        game().tokenVerify(true, uid, "oid", "token");
        game().goodsData();
        // Goods are loaded and awaited before any pay call is made.
        await(com.ixraro.mgp.sdk.platform.api.code.ResultCode.GOODS_SUCCESS);
        // Only requests after this point are counted, so orders from earlier calls with the same
        // uid are not counted twice.
        final int before = server.requests.size();
        for (int i = 0; i < count; i++) {
            game().pay("1600000001_1", "p" + i, 0, 0);
        }
        idleUntil(() -> {
            int n = 0;
            for (StubServer.Request r : server.requests.stream().skip(before).toArray(StubServer.Request[]::new)) {
                // A request counts when its path ends in serverCreate.json and its body contains
                // the uid.
                if (r.path.endsWith("/serverCreate.json") && r.text().contains(uid)) n++;
            }
            return n == count;
        });
    }

    @Test
    public void listsOrdersPagesAndRefreshes() throws Exception {
        initialized();
        String uid = "h" + System.nanoTime();
        orders(uid, 12);
        Dialog dialog = open();
        final MGPDropDownListView list = (MGPDropDownListView) find(dialog, "mgp_charge_recorder_lv");
        // With 12 orders, the first page holds 10.
        idleUntil(() -> rows(list) == 10);
        assertEquals(View.VISIBLE, list.getVisibility());

        // the footer asks for the next page
        ((Button) find(dialog, "drop_down_list_footer_button")).performClick();
        // The footer loads the remaining 2.
        idleUntil(() -> rows(list) == 12);

        // pull-down reloads from the first page
        orders(uid, 1);
        long t = SystemClock.uptimeMillis();
        // A drag from y 10 to y 800 over 100 ms pulls the header down far enough to trigger a
        // refresh.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 800, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 800, 0));
        idleUntil(() -> rows(list) == 10);

        // back closes the screen
        find(dialog, "mgp_title_left_ibtn").performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void showsEmptyViewForNoOrders() throws Exception {
        initialized();
        game().tokenVerify(true, "e" + System.nanoTime(), "oid", "token");
        Dialog dialog = open();
        idleUntil(() -> find(dialog, "mgp_charge_empty_ll").getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, find(dialog, "mgp_charge_recorder_lv").getVisibility());
    }

    @Test
    public void showsNetErrorAndRetries() throws Exception {
        initialized();
        String uid = "n" + System.nanoTime();
        orders(uid, 2);
        // The order query answers 500, so the dialog shows its net-error view. The stub is removed
        // in finally, before the retry, so the refresh succeeds and later tests are unaffected.
        server.on("gateway.platform.example", "/gateway/cyou/order/query", r -> StubServer.Response.text(500, "down"));
        Dialog dialog;
        NetErrorView error;
        try {
            dialog = open();
            error = (NetErrorView) find(dialog, "mgp_charge_recorder_net_error");
            // An effectively final copy for use in the lambda.
            final NetErrorView shown = error;
            idleUntil(() -> shown.getVisibility() == View.VISIBLE);
        } finally {
            server.remove("gateway.platform.example", "/gateway/cyou/order/query");
        }
        // Refresh is pressed after the failing stub is gone, so the list loads both orders and the
        // error view hides.
        error.getRefreshBtn().performClick();
        final MGPDropDownListView list = (MGPDropDownListView) find(dialog, "mgp_charge_recorder_lv");
        idleUntil(() -> rows(list) == 2);
        assertEquals(View.GONE, error.getVisibility());
        assertTrue(list.getVisibility() == View.VISIBLE);
    }
}
