/* Stand-in server endpoints: customer-service assistant config and page (the push socket is in its own class). Part of StubServer. */
package stubserver;

import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class AssistantEndpoints {

    /** the access key each app asked for its config with, by appkey: the push server checks the socket's sign with it */
    static final Map<String, String> accessKeys = new ConcurrentHashMap<>();

    private AssistantEndpoints() {
    }

    static void register(StubServer server) throws Exception {
        server.on("assistant.example", "/sdk/config", AssistantEndpoints::config);
        server.on("assistant-test.example", "/sdk/config", AssistantEndpoints::config);
        server.on("assistant.example", "/cs/", AssistantEndpoints::page);
        server.on("assistant-test.example", "/cs/", AssistantEndpoints::page);
        AssistantPushServer.start();
    }

    /** GET /cs/index.html?appkey&channel[&roleId]: the game's customer-service page, with the role's unread messages */
    private static StubServer.Response page(StubServer.Request request) {
        String appkey = request.params.get("appkey");
        if (appkey == null || appkey.isEmpty()) {
            return StubServer.Response.text(404, "no game");
        }
        String roleId = request.params.get("roleId");
        String body = "<html><body><h3>客服 " + appkey + "</h3><p>渠道 " + request.params.get("channel") + "</p>"
                + (roleId == null ? "" : "<p>角色 " + roleId + "，未读消息 " + AssistantPushServer.unread(appkey, roleId) + "</p>")
                + "</body></html>";
        return new StubServer.Response(200, "text/html;charset=UTF-8", body.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /** GET /sdk/config?appkey&accesskey&engine&channel[&roleId]: refused without both keys; a role gets its unread count */
    private static StubServer.Response config(StubServer.Request request) {
        String appkey = request.params.get("appkey");
        String accesskey = request.params.get("accesskey");
        Map<String, Object> answer = new LinkedHashMap<>();
        if (appkey == null || appkey.isEmpty() || accesskey == null || accesskey.isEmpty()) {
            answer.put("code", 0);
            answer.put("message", "appkey and accesskey required");
            return StubServer.Response.json(new Gson().toJson(answer));
        }
        accessKeys.put(appkey, accesskey);
        String roleId = request.params.get("roleId");
        String baseUrl = "http://" + request.host + "/";
        Map<String, Object> layout = new LinkedHashMap<>();
        layout.put("gameLayout", "WIDTH");
        layout.put("showName", "客服");
        layout.put("picPath", baseUrl + "cs/icon.png");
        layout.put("visitUrl", baseUrl + "cs/index.html?appkey=" + appkey + "&channel=" + request.params.get("channel")
                + (roleId == null ? "" : "&roleId=" + roleId));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("baseUrl", baseUrl);
        data.put("hasCs", true);
        data.put("unreadMsgCount", roleId == null ? 0 : AssistantPushServer.unread(appkey, roleId));
        data.put("gameLayout", layout);
        answer.put("code", 1);
        answer.put("message", "ok");
        answer.put("data", data);
        return StubServer.Response.json(new Gson().toJson(answer));
    }
}
