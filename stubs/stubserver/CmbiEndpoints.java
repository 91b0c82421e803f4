/* Stand-in server endpoints: analytics activation and zipped log upload, BaaS calls. Part of StubServer. */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CmbiEndpoints {

    /** every zip the upload endpoint received, by file name */
    public static final Map<String, byte[]> uploads = new ConcurrentHashMap<>();

    private static final Pattern FILE_PART = Pattern.compile("filename=\"([^\"]*)\"");

    private CmbiEndpoints() {
    }

    static void register(StubServer server) {
        server.on("dc.example", "/sdkstart", CmbiEndpoints::sdkStart);
        server.on("upload.example", "/AppServer/Upload", CmbiEndpoints::upload);
        server.on("baas.platform.example", "/", CmbiEndpoints::baas);
        server.on("tbaas.platform.example", "/", CmbiEndpoints::baas);
        server.on("baas.platform.example", "/v1/login/billing", CmbiEndpoints::baasLogin);
        server.on("tbaas.platform.example", "/v1/login/billing", CmbiEndpoints::baasLogin);
    }

    /** GET /sdkstart.html?appkey&time&deviceid&...&code=1000: counted when the device and its app are named */
    private static StubServer.Response sdkStart(StubServer.Request request) {
        String appkey = request.params.get("appkey");
        String deviceId = request.params.get("deviceid");
        if (isEmpty(appkey) || isEmpty(deviceId) || !"1000".equals(request.params.get("code"))) {
            return StubServer.Response.text(400, "appkey, deviceid and code=1000 required");
        }
        return StubServer.Response.json("{\"status\":1,\"appkey\":\"" + appkey + "\",\"deviceid\":\"" + deviceId + "\"}");
    }

    /** POST multipart with .zip files: success only when at least one non-empty zip arrived */
    private static StubServer.Response upload(StubServer.Request request) {
        String type = request.header("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (!"POST".equals(request.method) || at < 0) {
            return StubServer.Response.json("{\"success\":false,\"message\":\"multipart POST required\"}");
        }
        String boundary = "--" + type.substring(at + "boundary=".length());
        // ISO-8859-1 keeps each byte as one char, so the file bytes come back unchanged
        String body = new String(request.body, StandardCharsets.ISO_8859_1);
        int received = 0;
        for (String part : body.split(Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            Matcher m = FILE_PART.matcher(part.substring(0, headerEnd));
            String content = part.substring(headerEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            if (m.find() && m.group(1).endsWith(".zip") && !content.isEmpty()) {
                uploads.put(m.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
                received++;
            }
        }
        return StubServer.Response.json("{\"success\":" + (received > 0) + ",\"received\":" + received + "}");
    }

    /** any BaaS call: refused without X-CY-AppId, otherwise answered with the path, the app and the body it got */
    private static StubServer.Response baas(StubServer.Request request) {
        String appId = request.header("X-CY-AppId");
        if (isEmpty(appId)) {
            return StubServer.Response.json(401, "{\"code\":401,\"message\":\"X-CY-AppId required\"}");
        }
        String body = request.text();
        String token = request.header("X-CY-Token");
        return StubServer.Response.json("{\"code\":0,\"path\":\"" + request.path + "\",\"appid\":\"" + appId
                + "\",\"token\":\"" + (token == null ? "" : token) + "\",\"data\":" + (body.isEmpty() ? "null" : body) + "}");
    }

    /** POST /v1/login/billing {uid, token}: a BaaS token of the app and the signed-in account */
    private static StubServer.Response baasLogin(StubServer.Request request) throws Exception {
        String appId = request.header("X-CY-AppId");
        org.json.JSONObject body = new org.json.JSONObject(request.text().isEmpty() ? "{}" : request.text());
        if (isEmpty(appId) || body.optString("uid").isEmpty() || body.optString("token").isEmpty()) {
            return StubServer.Response.json(400, "{\"code\":400,\"message\":\"appid, uid and token required\"}");
        }
        String cyToken = Integer.toHexString((appId + "/" + body.optString("uid") + "/" + body.optString("token")).hashCode());
        return StubServer.Response.json("{\"code\":0,\"token\":\"cy" + cyToken + "\"}");
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
