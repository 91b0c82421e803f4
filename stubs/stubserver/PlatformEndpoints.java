/* Stand-in server endpoints: platform gateway: update check, goods, orders, server list, IP. Part of StubServer. */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public final class PlatformEndpoints {

    /** Newest app version code the update check knows; 0 means the asking app is current. A test may raise it. */
    static volatile int latestVersionCode = 0;
    /** Update level given to an older app (1 optional, 2 forced). */
    static volatile int updateLevel = 1;
    /** Size in KB of the newest package. */
    static volatile int packageSizeKb = 1024;

    /** Orders created, oldest first: {order_id, app_key, uid, goods_name, price, state, create_time}. */
    static final List<JSONObject> ORDERS = new CopyOnWriteArrayList<>();
    private static final AtomicLong ORDER_NO = new AtomicLong(1000);

    private PlatformEndpoints() {
    }

    /**
     * The operator publishes a new version: apps below versionCode get an update of this level (1 optional,
     * 2 forced) whose package of packageSizeKb KB comes from ApkServer.
     */
    public static void newVersion(int versionCode, int level, int packageSizeKb) {
        latestVersionCode = versionCode;
        updateLevel = level;
        PlatformEndpoints.packageSizeKb = packageSizeKb;
    }

    /** A test's own call that marks an order paid; nothing else does. */
    static void markPaid(String orderId) throws Exception {
        for (JSONObject order : ORDERS) {
            if (order.getString("order_id").equals(orderId)) {
                order.put("state", 1);
            }
        }
    }

    static void register(StubServer server) {
        for (String host : new String[]{"gateway.platform.example", "tgateway.platform.example", "ygateway.platform.example"}) {
            server.on(host, "/gateway/cyou/version/getNewVersion.json", r -> signed(r, PlatformEndpoints::update));
            server.on(host, "/gateway/cyou/goods/goodslist.json", r -> signed(r, PlatformEndpoints::goods));
            server.on(host, "/gateway/cyou/order/serverCreate.json", r -> signed(r, PlatformEndpoints::createOrder));
            server.on(host, "/gateway/cyou/order/query.json", r -> signed(r, PlatformEndpoints::orders));
            server.on(host, "/gateway/cyou/serverlist/query.json", r -> signed(r, PlatformEndpoints::serverList));
            server.on(host, "/gateway/cyou/sys/ip.json", r -> signed(r, PlatformEndpoints::ip));
        }
    }

    private interface Json {
        StubServer.Response answer(StubServer.Request request, JSONObject body, String appKey) throws Exception;
    }

    /** Gateway calls carry the signed headers; without the app's right sign the gateway answers 400. */
    private static StubServer.Response signed(StubServer.Request request, Json json) throws Exception {
        String appKey = request.header("app_key");
        if (!StubServer.signedRight(request)) {
            return error(request, 1001, "签名错误");
        }
        String text = request.text();
        return json.answer(request, text.isEmpty() ? new JSONObject() : new JSONObject(text), appKey);
    }

    private static StubServer.Response error(StubServer.Request request, int code, String message) throws Exception {
        return StubServer.Response.json(400, new JSONObject().put("error_code", code).put("client_message", message)
                .put("sys_message", message).put("request", request.path).toString());
    }

    private static StubServer.Response update(StubServer.Request request, JSONObject body, String appKey) throws Exception {
        int code = body.optInt("app_version_code");
        boolean old = code < latestVersionCode;
        JSONObject info = new JSONObject()
                .put("update_level", old ? updateLevel : 0)
                .put("cmbi_switch", true)
                .put("app_new_version", old ? "1." + latestVersionCode : body.optString("app_version"))
                .put("download_url", old ? "http://gateway.platform.example:" + ApkServer.PORT + "/download/" + body.optString("package_name")
                        + "-" + latestVersionCode + ".apk?size=" + packageSizeKb * 1024L : "")
                .put("package_size", old ? packageSizeKb : 0)
                .put("update_title", old ? "发现新版本" : "")
                .put("update_description", old ? "新版本 1." + latestVersionCode : "");
        return StubServer.Response.json(info.toString());
    }

    /** Each app's goods: two fixed-price ones and one whose amount the player chooses (type 3). */
    private static StubServer.Response goods(StubServer.Request request, JSONObject body, String appKey) throws Exception {
        JSONArray list = new JSONArray();
        int[] prices = {6, 30, 1};
        for (int i = 0; i < prices.length; i++) {
            String id = appKey + "_" + (i + 1);
            list.put(new JSONObject().put("goodsId", id).put("goodsRegisterId", "reg_" + id)
                    .put("goodsName", i == 2 ? "自选元宝" : prices[i] * 10 + "元宝").put("goodsNumber", 1)
                    .put("goodsPrice", prices[i]).put("goodsIcon", "").put("goodsDescribe", prices[i] * 10 + "元宝")
                    .put("pushInfo", "").put("type", i == 2 ? 3 : 1).put("gameGoodsId", "game_" + (i + 1)));
        }
        return StubServer.Response.json(list.toString());
    }

    private static StubServer.Response createOrder(StubServer.Request request, JSONObject body, String appKey) throws Exception {
        if (body.optString("goods_id").isEmpty() || body.optString("uid").isEmpty()) {
            return error(request, 2001, "下单参数错误");
        }
        String orderId = "CY" + appKey + ORDER_NO.incrementAndGet();
        ORDERS.add(new JSONObject().put("order_id", orderId).put("app_key", appKey).put("uid", body.getString("uid"))
                .put("goods_name", body.optString("goods_name")).put("price", body.optDouble("goods_price"))
                .put("state", 0).put("create_time", System.currentTimeMillis()));
        return StubServer.Response.json(new JSONObject().put("order_id", orderId).toString());
    }

    /** The user's orders, newest first, one page of the asked size. */
    private static StubServer.Response orders(StubServer.Request request, JSONObject body, String appKey) throws Exception {
        int page = Math.max(1, body.optInt("page", 1));
        int size = Math.max(1, body.optInt("size", 10));
        String uid = body.optString("uid");
        JSONArray mine = new JSONArray();
        for (int i = ORDERS.size() - 1; i >= 0; i--) {
            JSONObject order = ORDERS.get(i);
            if (order.getString("app_key").equals(appKey) && order.getString("uid").equals(uid)) {
                mine.put(order);
            }
        }
        JSONArray pageOrders = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(mine.length(), page * size); i++) {
            pageOrders.put(mine.get(i));
        }
        return StubServer.Response.json(pageOrders.toString());
    }

    private static StubServer.Response serverList(StubServer.Request request, JSONObject body, String appKey) throws Exception {
        String channel = request.header("channel_id");
        JSONArray servers = new JSONArray();
        for (int i = 1; i <= 2; i++) {
            servers.put(new JSONObject().put("server_id", i).put("server_name", appKey + "-" + i)
                    .put("host", "gs" + i + ".gateway.gamesvc.example"));
        }
        return StubServer.Response.json(new JSONObject().put("status", 1).put("app_key", appKey)
                .put("channel_id", channel == null ? "" : channel).put("servers", servers).toString());
    }

    /** The address the asked server name leads to, as this machine sees it. */
    private static StubServer.Response ip(StubServer.Request request, JSONObject body, String appKey) throws Exception {
        return StubServer.Response.json(new JSONObject().put("cip", InetAddress.getByName(request.host).getHostAddress()).toString());
    }
}
