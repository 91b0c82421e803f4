/*
 * Pays through the SDK's cashier screens after a login, token check, server entry and goods list,
 * and checks the result code that each path prints.
 */
package com.obtalix.xhx;

import org.junit.Test;

import stubserver.PayEndpoints;
import stubserver.StubServer;

public class PayTest extends AppTestBase {

    /**
     * The quoted empty word keeps its own argument slot, so pay gets four words after the goods
     * id.
     */
    private static final String PAY = "game.pay 1600000001_1 \"\" 0 0";

    /** pay for goods from goodsData: order, real-name pay check, cashier; cancel, close, unpaid and paid card */
    @Test
    public void payForGoodsAnswersCancelFailedAndSuccess() throws Exception {
        initAndLogin();
        run("game.tokenVerify true 9001 oid1 tok1", "game.enterServer 1 s1", "game.goodsData");
        assertPrinted("result onResult 800 GOODS_SUCCESS");

        // Answering no at the real-name pay check cancels, while answering yes and then closing
        // the cashier fails.
        run(PAY, "tap no");
        assertPrinted("result onResult 102 PAY_CANCEL");
        run(PAY, "tap yes", "tap mgp_pay_cashier_close_tv");
        assertPrinted("result onResult 101 PAY_FAILED");

        run(PAY, "tap yes", "tapitem mgp_pay_cashier_pay_way_gv 9",
                "tap mgp_payment_way_card_select_TextView", "tap mgp_payment_way_game_card_RadioButton1",
                "type mgp_payment_way_card_number_EditText 1234567890",
                "type mgp_payment_way_card_Password_EditText 12345678",
                "tap mgp_payment_way_card_pay_Button", "tap android:button1");
        // The first card payment is refused because the server has not yet marked its transaction
        // paid.
        assertPrinted("toast 支付失败，请核对卡号和密码");

        StubServer server = StubServer.start();
        // Walks the recorded requests from the newest back, so only the last card pay request's
        // transactionId is marked paid.
        for (int i = server.requests.size() - 1; i >= 0; i--) {
            if (server.requests.get(i).path.endsWith("/onecard/pay.json")) {
                PayEndpoints.markPaid(server.requests.get(i).params.get("transactionId"));
                break;
            }
        }
        run("tap mgp_payment_way_card_pay_Button", "tap android:button1");
        assertPrinted("result onResult 100 PAY_SUCCESS");
    }

    /** a free-amount purchase answers the game with the goods' game id */
    @Test
    public void payWilfulAnswersTheGameGoodsId() throws Exception {
        initAndLogin();
        run("game.tokenVerify true 9001 oid1 tok1", "game.enterServer 1 s1", "game.goodsData",
                "game.payWilful 1600000001_3 25.0 \"\" 0 0", "tap no");
        // The result is JSON inside a string, hence the escaped quotes, and the amount 25.0 shows
        // as goodsNumber 25.
        assertPrinted("\\\"goodsNumber\\\":25, \\\"goodsPrice\\\":25.0");
        assertPrinted("\\\"gameGoodsId\\\":\\\"game_3\\\"");
    }
}
