/* Stand-in server endpoints: payment SDK (pay-way list, each way's order, card payments, TenPay page, vouchers). Part of StubServer. */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigInteger;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class PayEndpoints {

    /** Orders a test marked paid; every other order stays unpaid. */
    private static final Set<String> PAID = ConcurrentHashMap.newKeySet();

    /** The ways the cashier offers: id, name, sort. */
    private static final String[][] WAYS = {
            {"p00004", "微信", "1"}, {"p00009", "QQ钱包", "2"}, {"p00001", "支付宝", "3"}, {"p00002", "支付宝(网联)", "4"},
            {"p00010", "花呗", "5"}, {"p00003", "银联", "6"}, {"p00005", "Q币", "7"}, {"p00006", "摩9", "8"},
            {"p00007", "电话卡", "9"}, {"p00008", "点卡", "10"}};

    /** Vouchers every signed-in user holds: code, name, value, lowest order amount. */
    private static final Object[][] VOUCHERS = {{"V5", "满10减5", 5.0, 10.0}, {"V50", "满100减50", 50.0, 100.0}};

    private PayEndpoints() {
    }

    /** A test's own call that marks an order paid; nothing else does. */
    public static void markPaid(String orderId) {
        PAID.add(orderId);
    }

    static void register(StubServer server) {
        for (String host : new String[]{"gateway.platform.example", "tgateway.platform.example", "ygateway.platform.example"}) {
            server.on(host, "/gateway/cyou/pay/payway/list.json", signed(PayEndpoints::wayList));
            server.on(host, "/gateway/cyou/pay/weixin/order.json", signed(r -> order(r, "out_trade_no", o -> new JSONObject().put("prepay_id", "wx" + md5(o).substring(0, 24)))));
            server.on(host, "/gateway/cyou/pay/weixin/sign.json", signed(r -> order(r, "prepayid", o -> new JSONObject().put("sign", md5(new JSONObject(r.text()).toString()).toUpperCase()))));
            server.on(host, "/gateway/cyou/pay/qqwallet/order.json", signed(r -> order(r, "out_trade_no", o -> new JSONObject().put("prepay_id", "qq" + md5(o).substring(0, 24))
                    .put("sig", md5("sig" + o)).put("bargainorId", "1000000000").put("nonce", md5("nonce" + o)).put("pubAcc", "").put("sigType", "HMAC-SHA1"))));
            server.on(host, "/gateway/cyou/pay/alipay/sign.json", signed(r -> order(r, "out_trade_no", o -> new JSONObject().put("orderString",
                    "out_trade_no=" + o + "&total_amount=" + new JSONObject(r.text()).optString("total_amount") + "&sign=" + md5("ali" + o)))));
            server.on(host, "/gateway/cyou/pay/uppay/tn.json", signed(r -> order(r, "order_id", o -> null)));
            server.on(host, "/gateway/cyou/pay/mo9/order.json", signed(r -> order(r, "invoice", o -> new JSONObject().put("targetUrl", "https://" + host + "/gateway/cyou/pay/mo9/page?invoice=" + o))));
            server.on(host, "/gateway/cyou/pay/yeepay/card.json", signed(r -> card(r, "orderNum", "cardNum", "cardPwd")));
            server.on(host, "/gateway/cyou/pay/onecard/pay.json", signed(r -> card(r, "transactionId", "cardId", "password")));
            server.on(host, "/gateway/cyou/pay/juncard/pay.json", signed(r -> card(r, "bill_id", "card_data", "card_type")));
            server.on(host, "/gateway/cyou/pay/tenpay/page", PayEndpoints::tenpayPage);
            server.on(host, "/gateway/cyou/pay/vouchers/validate.json", signed(PayEndpoints::voucherValidate));
            server.on(host, "/gateway/cyou/pay/vouchers/unlock.json", signed(r -> StubServer.Response.json(
                    new JSONObject().put("message", "unlock " + new JSONObject(r.text()).optString("vouchers_code")).toString())));
        }
        for (String host : new String[]{"vouchers.gamesvc.example", "tvouchers.gamesvc.example", "yvouchers.gamesvc.example"}) {
            server.on(host, "/user/consume/count", r -> StubServer.Response.json(new JSONObject().put("data",
                    new JSONObject(r.text()).optString("token").isEmpty() ? 0 : VOUCHERS.length).toString()));
            server.on(host, "/user/consume/list", PayEndpoints::voucherList);
        }
    }

    private interface Answer {
        JSONObject answer(String orderId) throws Exception;
    }

    /** A call the app signs: without the app's right sign the gateway answers 400, error 1001. */
    private static StubServer.Handler signed(StubServer.Handler handler) {
        return r -> StubServer.signedRight(r) ? handler.handle(r) : error(r, 1001, "签名错误");
    }

    /** An order a way needs before its payment app takes over; needs the order id. */
    private static StubServer.Response order(StubServer.Request r, String key, Answer answer) throws Exception {
        String orderId = r.params.containsKey(key) ? r.params.get(key)
                : r.text().startsWith("{") ? new JSONObject(r.text()).optString(key) : "";
        if (orderId.isEmpty()) {
            return error(r, 2001, "订单信息不完整");
        }
        JSONObject json = answer.answer(orderId);
        // 银联TN is answered as the bare number
        return json == null ? StubServer.Response.text(200, new BigInteger(md5(orderId), 16).toString().substring(0, 21))
                : StubServer.Response.json(json.toString());
    }

    /** Pay-way list: every way, ordered by sort; WeChat carries an activity. */
    private static StubServer.Response wayList(StubServer.Request r) throws Exception {
        if (!r.params.containsKey("imei")) {
            return error(r, 2002, "缺少设备信息");
        }
        JSONArray ways = new JSONArray();
        for (String[] way : WAYS) {
            JSONObject item = new JSONObject().put("payment_id", way[0]).put("payment_name", way[1]).put("sort", Integer.parseInt(way[2]));
            if ("p00004".equals(way[0])) {
                item.put("activity_describe_title", "微信支付优惠").put("activity_describe", "微信支付随机立减");
            }
            ways.put(item);
        }
        return StubServer.Response.json(ways.toString());
    }

    /** Card payments: number and password required; the answer is "success" only for an order marked paid. */
    private static StubServer.Response card(StubServer.Request r, String orderKey, String numberKey, String passwordKey) throws Exception {
        String orderId = r.params.getOrDefault(orderKey, "");
        if (orderId.isEmpty() || r.params.getOrDefault(numberKey, "").isEmpty() || r.params.getOrDefault(passwordKey, "").isEmpty()) {
            return error(r, 2003, "卡信息不完整");
        }
        return StubServer.Response.json(new JSONObject().put("message", PAID.contains(orderId) ? "success" : "fail").toString());
    }

    /** TenPay page: a paid order goes on to the callback URL, an unpaid one stays on the page. */
    private static StubServer.Response tenpayPage(StubServer.Request r) throws Exception {
        String orderId = r.params.getOrDefault("sp_billno", "");
        if (PAID.contains(orderId)) {
            return new StubServer.Response(302, "text/html;charset=UTF-8", new byte[0])
                    .header("Location", r.params.get("callback_url") + "?sp_billno=" + URLEncoder.encode(orderId, "UTF-8"));
        }
        String html = "<html><body><p>订单 " + orderId + " 待支付 ￥" + Integer.parseInt(r.params.getOrDefault("total_fee", "0")) / 100.0 + "</p></body></html>";
        return new StubServer.Response(200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** Vouchers held by the token, each enabled when the order reaches its lowest amount. */
    private static StubServer.Response voucherList(StubServer.Request r) throws Exception {
        JSONObject body = new JSONObject(r.text());
        JSONArray data = new JSONArray();
        if (!body.optString("token").isEmpty()) {
            double amount = body.optDouble("orderAmount", 0);
            for (Object[] v : VOUCHERS) {
                data.put(new JSONObject().put("code", v[0]).put("batchName", v[1]).put("value", v[2]).put("confine", v[3])
                        .put("enabled", amount >= (double) v[3]).put("aboutTo", false).put("batchType", 1)
                        .put("description", "订单满" + v[3] + "元可用").put("startTime", "2024-01-01").put("endTime", "2099-12-31"));
            }
        }
        return StubServer.Response.json(new JSONObject().put("data", data).toString());
    }

    /** Voucher check: the price after the voucher ("UNLOCK" = none), signed with the order id and channel id. */
    private static StubServer.Response voucherValidate(StubServer.Request r) throws Exception {
        JSONObject body = new JSONObject(r.text());
        String code = body.optString("vouchers_code");
        double price = Double.parseDouble(body.optString("goods_price", "0"));
        double amount = price;
        if (!"UNLOCK".equals(code)) {
            Object[] voucher = null;
            for (Object[] v : VOUCHERS) {
                if (v[0].equals(code)) {
                    voucher = v;
                }
            }
            if (voucher == null || body.optString("token").isEmpty() || price < (double) voucher[3]) {
                return error(r, 3001, "优惠券不可用");
            }
            amount = price - (double) voucher[2];
        }
        String local = md5(body.optString("order_id") + "|" + amount + "|" + r.header("channel-id"));
        return StubServer.Response.json(new JSONObject().put("amount", amount).put("sign", md5(local.substring(0, 10))).toString());
    }

    private static StubServer.Response error(StubServer.Request r, int code, String message) throws Exception {
        return StubServer.Response.json(400, new JSONObject().put("error_code", code).put("client_message", message)
                .put("sys_message", message).put("request", r.path).toString());
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
