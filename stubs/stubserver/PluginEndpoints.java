/* Stand-in server endpoints: plugins' online config, first-login checks (ad vendor and TalkingData), attribution activation, survey page. Part of StubServer. */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Answers plugin calls on fixed server names. Gateway routes first pass through signed, which
 * answers 400 with error 1001 unless StubServer.signedRight accepts the request. firstLogin then
 * adds each path, app key and oid to one shared set, so only the first ask for that combination
 * gets status 1. onlineConfig derives a project id between 100000 and 999999 from the app key's
 * hash. The toutiao start and survey routes skip signing and echo the request's parameters.
 */
final class PluginEndpoints {

    /** every oid the first-login check has seen */
    private static final Set<String> SEEN_OIDS = ConcurrentHashMap.newKeySet();

    private PluginEndpoints() {
    }

    static void register(StubServer server) {
        server.on("dc.platform.example", "/toutiaosdkstart", PluginEndpoints::toutiaoStart);
        for (String host : new String[]{"gateway.sdkvendor.example", "tgateway.sdkvendor.example", "ygateway.sdkvendor.example"}) {
            server.on(host, "/gateway/vendor/account/query/firstlogin.json", r -> signed(r, PluginEndpoints::firstLogin));
            server.on(host, "/gateway/cyou/sys/maintainmap/getValuesByKeys.json", r -> signed(r, PluginEndpoints::onlineConfig));
        }
        for (String host : new String[]{"gateway.sdk.example", "tgateway.sdk.example", "ygateway.sdk.example"}) {
            server.on(host, "/gateway/cyou/account/query/firstlogin.json", r -> signed(r, PluginEndpoints::firstLogin));
        }
        server.on("i.portal.example", "/sdk/zdc/", PluginEndpoints::survey);
    }

    /** GET /toutiaosdkstart.html?toutiaogamechannel&appkey&deviceid&...&code=1000: counted when the app and device are named */
    private static StubServer.Response toutiaoStart(StubServer.Request request) {
        String appkey = request.params.get("appkey");
        String deviceId = request.params.get("deviceid");
        if (isEmpty(appkey) || isEmpty(deviceId) || !request.params.containsKey("toutiaogamechannel")
                || !"1000".equals(request.params.get("code"))) {
            return StubServer.Response.text(400, "toutiaogamechannel, appkey, deviceid and code=1000 required");
        }
        return StubServer.Response.json("{\"status\":1,\"appkey\":\"" + appkey + "\",\"channel\":\""
                + request.params.get("toutiaogamechannel") + "\"}");
    }

    private interface Json {
        StubServer.Response answer(StubServer.Request request, String appKey) throws Exception;
    }

    /** Gateway calls carry the signed headers; without the app's right sign the gateway answers 400. */
    private static StubServer.Response signed(StubServer.Request request, Json json) throws Exception {
        String appKey = request.header("app_key");
        if (!StubServer.signedRight(request)) {
            return StubServer.Response.json(400, new JSONObject().put("error_code", 1001).put("client_message", "签名错误")
                    .put("sys_message", "签名错误").toString());
        }
        return json.answer(request, appKey);
    }

    /** POST {"oid"}: status 1 the first time an oid asks this gateway, 0 after */
    private static StubServer.Response firstLogin(StubServer.Request request, String appKey) throws Exception {
        String oid = new JSONObject(request.text().isEmpty() ? "{}" : request.text()).optString("oid");
        if (oid.isEmpty()) {
            return StubServer.Response.json(400, new JSONObject().put("error_code", 1002).put("client_message", "oid为空").toString());
        }
        return StubServer.Response.json(new JSONObject().put("status", SEEN_OIDS.add(request.path + "/" + appKey + "/" + oid) ? 1 : 0).toString());
    }

    /** ?keys=KEY_ONLINECONFIG_PLUGIN: [{key, value}] where value holds the app's survey project id under "100011_id" */
    private static StubServer.Response onlineConfig(StubServer.Request request, String appKey) throws Exception {
        JSONArray values = new JSONArray();
        for (String key : request.params.getOrDefault("keys", "").split(",")) {
            if (key.equals("KEY_ONLINECONFIG_PLUGIN")) {
                String projectId = String.valueOf(100000 + Math.floorMod(appKey.hashCode(), 900000));
                values.put(new JSONObject().put("key", key).put("value", new JSONObject().put("100011_id", projectId).toString()));
            }
        }
        return StubServer.Response.json(values.toString());
    }

    /** GET /sdk/zdc/<project id>?params: the survey page names its project and the player's fields */
    private static StubServer.Response survey(StubServer.Request request) {
        String projectId = request.path.substring("/sdk/zdc/".length());
        StringBuilder body = new StringBuilder("<html><body><h3>问卷 " + projectId + "</h3>");
        for (Map.Entry<String, String> param : request.params.entrySet()) {
            body.append("<p>").append(param.getKey()).append(": ").append(param.getValue()).append("</p>");
        }
        body.append("</body></html>");
        return new StubServer.Response(projectId.isEmpty() ? 404 : 200, "text/html;charset=UTF-8",
                body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
