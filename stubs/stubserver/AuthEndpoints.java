/*
 * Stand-in server endpoints: real-name check (anti-addiction). Part of StubServer.
 * Gateway: online config, token info, real-name save (fillrealname and culture save), culture get, order check.
 * cot: online time left and play-time stat. online: heartbeat. Identities are kept per account (the client's
 * oid / user_id); a token is tied to its account by signIn (the account sign-in's part).
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigInteger;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AuthEndpoints {

    /** The anti-addiction policy the online config hands out; a test may change it. */
    public static volatile JSONObject config = defaultConfig();
    /** Whether a saved identity may still be changed (canModified in the answers). */
    public static volatile int canModified = 0;

    /** Saved identities by account: {name, idcard, birthday, pi}. */
    static final Map<String, JSONObject> IDENTITIES = new ConcurrentHashMap<>();
    /** Account of each token handed out at sign-in. */
    static final Map<String, String> TOKENS = new ConcurrentHashMap<>();
    /** Minutes played per account and day (cyid|yyyyMMdd), from the stat reports. */
    static final Map<String, Integer> PLAYED = new ConcurrentHashMap<>();
    /** Heartbeats received: {gid, aid, sn, type, pi, di}. */
    public static final List<JSONObject> HEARTBEATS = new CopyOnWriteArrayList<>();

    /** Minutes an account without real name may play; minutes a minor may play on a day. */
    static final int GUEST_MINUTES = 60;
    static final int MINOR_MINUTES = 90;

    private AuthEndpoints() {
    }

    /** The operator sets one rule of the policy (noRealName, noUnderTime, banStartTime, …); a number is kept as one. */
    public static void policy(String key, String value) throws Exception {
        config.put(key, value.matches("-?\\d+") ? (Object) Integer.parseInt(value) : value);
    }

    /** A sign-in ties its token to the account. */
    public static void signIn(String token, String account) {
        TOKENS.put(token, account);
    }

    public static void reset() {
        config = defaultConfig();
        canModified = 0;
        IDENTITIES.clear();
        TOKENS.clear();
        PLAYED.clear();
        HEARTBEATS.clear();
    }

    /** Unnamed players and adults go through, minors get their time limits and curfew. */
    static JSONObject defaultConfig() {
        try {
            return new JSONObject().put("noRealName", 0).put("noRealNameTime", 0).put("noUnder", 2)
                    .put("noUnderTime", 1).put("payAuth", 1).put("payNoRealName", 0).put("payNoUnder", 2)
                    .put("banStartTime", "22:00:00").put("banEndTime", "08:00:00");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static void register(StubServer server) {
        for (String host : new String[]{"gateway.platform.example", "tgateway.platform.example", "ygateway.platform.example"}) {
            server.on(host, "/gateway/cyou/sys/maintainmap/getValuesByKeys.json", r -> signed(r, AuthEndpoints::onlineConfig));
            server.on(host, "/gateway/cyou/orangelo/account/phone/tokeninfo.json", r -> signed(r, AuthEndpoints::tokenInfo));
            server.on(host, "/gateway/cyou/orangelo/account/phone/fillrealname.json", r -> signed(r, AuthEndpoints::save));
            for (String who : new String[]{"cy", "ixraro"}) {
                server.on(host, "/gateway/cyou/user/culture/" + who + "/get.json", r -> signed(r, AuthEndpoints::tokenInfo));
                server.on(host, "/gateway/cyou/user/culture/" + who + "/save.json", r -> signed(r, AuthEndpoints::save));
                server.on(host, "/gateway/cyou/user/fcm/" + who + "/orderValidate.json", r -> signed(r, AuthEndpoints::orderValidate));
            }
        }
        for (String host : new String[]{"cot.platform.example", "test-cot.platform.example"}) {
            server.on(host, "/cot/", AuthEndpoints::cot);
        }
        for (String host : new String[]{"online.platform.example", "tonline.platform.example", "yonline.platform.example"}) {
            server.on(host, "/online/sink/save", AuthEndpoints::heartbeat);
        }
    }

    private interface Json {
        StubServer.Response answer(StubServer.Request request, JSONObject body) throws Exception;
    }

    /** Gateway calls carry the signed headers; without the app's right sign the gateway answers 400. */
    private static StubServer.Response signed(StubServer.Request request, Json json) throws Exception {
        if (!StubServer.signedRight(request)) {
            return error(request, 1001, "签名错误");
        }
        String text = request.text();
        return json.answer(request, text.isEmpty() ? new JSONObject() : new JSONObject(text));
    }

    private static StubServer.Response error(StubServer.Request request, int code, String message) throws Exception {
        return StubServer.Response.json(400, new JSONObject().put("error_code", code).put("client_message", message)
                .put("sys_message", message).put("request", request.path).toString());
    }

    /** [{key, value}] for each asked key the server knows. */
    private static StubServer.Response onlineConfig(StubServer.Request request, JSONObject body) throws Exception {
        JSONArray values = new JSONArray();
        for (String key : request.params.getOrDefault("keys", "").split(",")) {
            if (key.equals("sdk_online_config")) {
                values.put(new JSONObject().put("key", key).put("value", config.toString()));
            }
        }
        return StubServer.Response.json(values.toString());
    }

    /** The account asked about: user_id, else the token's account. */
    private static String account(JSONObject body) {
        String user = body.optString("user_id");
        return user.isEmpty() ? TOKENS.get(body.optString("token")) : user;
    }

    private static StubServer.Response tokenInfo(StubServer.Request request, JSONObject body) throws Exception {
        if (body.optString("user_id").isEmpty() && body.optString("token").isEmpty()) {
            return error(request, 20016, "登录已失效，请重新登录");
        }
        String account = account(body);
        JSONObject identity = account == null ? null : IDENTITIES.get(account);
        JSONObject info = new JSONObject().put("nowTime", System.currentTimeMillis());
        if (identity == null) {
            info.put("birthday", "").put("age", 0).put("isAdult", 0).put("canModified", 1).put("pi", "");
        } else {
            int age = age(identity.getString("birthday"));
            info.put("birthday", identity.getString("birthday")).put("age", age).put("isAdult", age >= 18 ? 1 : 0)
                    .put("canModified", canModified).put("pi", identity.getString("pi"));
        }
        return StubServer.Response.json(info.toString());
    }

    /** Saves name and ID number for the account when the number is a valid resident ID. */
    private static StubServer.Response save(StubServer.Request request, JSONObject body) throws Exception {
        String name = body.has("name") ? body.optString("name") : body.optString("sn");
        String idcard = (body.has("idcard") ? body.optString("idcard") : body.optString("cerNum")).toUpperCase();
        String account = body.optString("user_id");
        boolean nameOk = name.trim().length() >= 2;
        String birthday = birthday(idcard);
        JSONObject answer = new JSONObject().put("phone", false).put("sn", nameOk).put("certNum", birthday != null);
        if (account.isEmpty() || !nameOk || birthday == null) {
            return StubServer.Response.json(answer.put("status", 0)
                    .put("message", !nameOk ? "姓名有误" : birthday == null ? "身份证号码有误" : "账号有误").toString());
        }
        if (!body.optString("token").isEmpty()) {
            signIn(body.optString("token"), account);
        }
        String pi = "1" + md5(idcard + name).substring(0, 31);
        IDENTITIES.put(account, new JSONObject().put("name", name).put("idcard", idcard).put("birthday", birthday).put("pi", pi));
        return StubServer.Response.json(answer.put("status", 1).put("message", "认证成功")
                .put("age", age(birthday)).put("pi", pi).toString());
    }

    /** A minor may not pay under 8, at most 50 a time under 16 and 100 a time under 18. */
    private static StubServer.Response orderValidate(StubServer.Request request, JSONObject body) throws Exception {
        JSONObject identity = IDENTITIES.get(body.optString("oid"));
        int age = identity == null ? 0 : age(identity.getString("birthday"));
        double price = body.optDouble("order_price", 0);
        double limit = age == 0 || age >= 18 ? Double.MAX_VALUE : age < 8 ? 0 : age < 16 ? 50 : 100;
        boolean allowed = price <= limit;
        return StubServer.Response.json(new JSONObject().put("age", age).put("canModified", canModified)
                .put("status", allowed ? 1 : 0)
                .put("message", allowed ? "" : limit == 0 ? "根据国家规定，您暂无法充值。" : "根据国家规定，您单次充值不能超过" + (int) limit + "元。")
                .toString());
    }

    /** /cot/<appkey>/onlinetime and /cot/<appkey>/report, signed with MD5(cyid + gametype + date). */
    private static StubServer.Response cot(StubServer.Request request) throws Exception {
        Map<String, String> p = request.params;
        String cyid = p.getOrDefault("cyid", ""), gameType = p.getOrDefault("gametype", ""), date = p.getOrDefault("date", "");
        if (cyid.isEmpty() || date.length() != 14 || !md5(cyid + gameType + date).equals(p.get("sign"))) {
            return StubServer.Response.json(new JSONObject().put("code", 1).put("msg", "sign error").toString());
        }
        String key = cyid + "|" + date.substring(0, 8);
        if (request.path.endsWith("/report")) {
            // each report stands for one 5-minute tick of play
            PLAYED.merge(key, 5 * Integer.parseInt(p.getOrDefault("gametime", "1")), Integer::sum);
            return StubServer.Response.json(new JSONObject().put("code", 0).toString());
        }
        if (!request.path.endsWith("/onlinetime")) {
            return StubServer.Response.text(404, "no endpoint " + request.path);
        }
        int status, times;
        if ("0".equals(p.get("fcmtype"))) {
            int played = 0;
            for (Map.Entry<String, Integer> e : PLAYED.entrySet()) {
                if (e.getKey().startsWith(cyid + "|")) {
                    played += e.getValue();
                }
            }
            times = Math.max(0, GUEST_MINUTES - played);
            status = times > 0 ? 101 : 201;
        } else {
            times = Math.max(0, MINOR_MINUTES - PLAYED.getOrDefault(key, 0));
            status = inCurfew(date.substring(8)) ? 203 : times > 0 ? 102 : 204;
        }
        return StubServer.Response.json(new JSONObject().put("code", 0)
                .put("info", new JSONObject().put("status", status).put("times", times)).toString());
    }

    /** The curfew window of the online config, HHmmss against HH:mm:ss; it may cross midnight. */
    private static boolean inCurfew(String hhmmss) {
        String start = config.optString("banStartTime").replace(":", ""), end = config.optString("banEndTime").replace(":", "");
        return start.compareTo(end) > 0 ? hhmmss.compareTo(start) >= 0 || hhmmss.compareTo(end) < 0
                : hhmmss.compareTo(start) >= 0 && hhmmss.compareTo(end) < 0;
    }

    /** Heartbeat: "1" when the game (gid) and the player (aid) are named, else "0". */
    private static StubServer.Response heartbeat(StubServer.Request request) throws Exception {
        Map<String, String> p = request.params;
        if (p.getOrDefault("gid", "").isEmpty() || p.getOrDefault("aid", "").isEmpty()) {
            return StubServer.Response.text(200, "0");
        }
        HEARTBEATS.add(new JSONObject().put("gid", p.get("gid")).put("aid", p.get("aid")).put("sn", p.get("sn"))
                .put("type", p.get("type")).put("pi", p.get("pi")).put("di", URLDecoder.decode(p.getOrDefault("di", ""), "UTF-8")));
        return StubServer.Response.text(200, "1");
    }

    /** yyyyMMdd of a valid 18-digit resident ID (date and check digit), else null. */
    static String birthday(String id) {
        if (!id.matches("\\d{17}[0-9X]")) {
            return null;
        }
        int[] weight = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weight[i];
        }
        if ("10X98765432".charAt(sum % 11) != id.charAt(17)) {
            return null;
        }
        String day = id.substring(6, 14);
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
            f.setLenient(false);
            Date date = f.parse(day);
            return date.after(new Date()) ? null : day;
        } catch (Exception e) {
            return null;
        }
    }

    /** Full years from yyyyMMdd to today. */
    static int age(String birthday) {
        Calendar now = Calendar.getInstance();
        int y = Integer.parseInt(birthday.substring(0, 4)), md = Integer.parseInt(birthday.substring(4));
        int age = now.get(Calendar.YEAR) - y;
        return (now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH) < md ? age - 1 : age;
    }

    static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
        return String.format("%032x", new BigInteger(1, d));
    }
}
