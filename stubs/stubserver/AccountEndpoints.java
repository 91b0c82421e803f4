/*
 * Stand-in server endpoints: account SDK (gateway.gamesvc.example: float-window config, tourist, phone
 * code and phone login, password logins with the captcha check, QQ, WeChat and one-tap login,
 * registration, agreement, activation code; vouchers.gamesvc.example: voucher pages; i.portal.example
 * and www.orange.example: the user-centre, BBS and agreement pages). Part of StubServer.
 * Accounts live in memory, made by a registration or a password login's first try; a wrong password or code is refused
 * with HTTP 400 {request, error_code, sys_message, client_message}, and a wrong password makes the next
 * password login of that account ask for the image captcha (error_code 21016).
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.imageio.ImageIO;

/**
 * Answers the account gateway's routes through route, which parses a non-empty request body into a
 * JSONObject (an empty body becomes {}) before the handler sees it, while the config, voucher,
 * page and agreement routes read the raw request themselves. Accounts sit in ACCOUNTS under a type
 * prefix joined to the name, so one name under "TYPE:E" and under "TYPE:A" gives two accounts, and
 * account() makes one on first lookup with a uid taken from SEQ. SEQ is one shared counter for
 * uids, tokens, SMS and captcha codes, generated account names and activation codes. Each
 * successful login passes through session(), which records the token in TOKENS and in
 * AuthEndpoints, so action, vouchers and page accept that token afterwards. Passwords arrive
 * DES-encrypted and Base64-encoded and are decrypted before they are stored or compared, and one
 * that fails to decrypt becomes an empty string.
 */
public final class AccountEndpoints {
    private static final String GATEWAY = "gateway.gamesvc.example";
    private static final String ACCOUNT_API = "/gateway/cyou/orangelo/account/";
    /** the client's DES key for passwords (security.des.CYDes) */
    private static final String DES_KEY = "CYSdkDes";

    /** The float-window/login switches the config endpoint reports; a test may change them. */
    public static final Map<String, String> CONFIG = new ConcurrentHashMap<>();
    /** When true, accounts that have not used an activation code must enter one after login. */
    public static volatile boolean requireActivation;

    private static final Map<String, JSONObject> ACCOUNTS = new ConcurrentHashMap<>();
    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();
    private static final Map<String, String> SMS = new ConcurrentHashMap<>();
    private static final Map<String, String> CAPTCHA = new ConcurrentHashMap<>();
    private static final Map<String, Integer> FAILURES = new ConcurrentHashMap<>();
    private static final Set<String> AGREED = ConcurrentHashMap.newKeySet();
    private static final Set<String> ACTIVATED = ConcurrentHashMap.newKeySet();
    private static final Set<String> CODES = ConcurrentHashMap.newKeySet();
    private static final AtomicInteger SEQ = new AtomicInteger(100000);

    static {
        for (String k : new String[]{"centre", "BBS", "kefu", "gift", "capture", "gameshare", "voucher", "touristslogin",
                "cyoulogin", "djlogin", "jinganglogin", "changyoulogin", "qqlogin", "wechatlogin", "TDPayValue"}) {
            CONFIG.put(k, "YES");
        }
        CONFIG.put("tieba", "NO");
        CONFIG.put("useragreement", "NO");
        CONFIG.put("mwunionlogin", "NO");
    }

    private AccountEndpoints() {
    }

    /** The operator turns a login switch of the config endpoint (mwunionlogin, useragreement, …) to YES or NO. */
    public static void setSwitch(String key, String value) {
        CONFIG.put(key, value);
    }

    /** The operator turns the activation check on or off. */
    public static void activationCheck(boolean on) {
        requireActivation = on;
    }

    /** The SMS code last sent to a phone (what the user reads on the phone). */
    public static String smsCode(String phone) {
        return SMS.get(phone);
    }

    /** The captcha last drawn for an account (what the user reads in the image). */
    public static String captcha(String account) {
        return CAPTCHA.get(account);
    }

    /** A new single-use activation code, as the game's operator hands out. */
    public static String issueActivationCode() {
        String code = "ACT" + SEQ.incrementAndGet();
        CODES.add(code);
        return code;
    }

    private interface Json {
        StubServer.Response answer(StubServer.Request request, JSONObject body) throws Exception;
    }

    static void register(StubServer server) {
        server.on(GATEWAY, "/gateway/cyou/sys/maintainmap/getValuesByKeys.json", AccountEndpoints::config);
        route(server, ACCOUNT_API + "phone/guestlogin.json", (r, b) -> login(account("TYPE:T", "guest" + Integer.toHexString(b.optString("device_id").hashCode()), null)));
        route(server, ACCOUNT_API + "phone/verifycode.json", (r, b) -> sendCode(b));
        route(server, ACCOUNT_API + "phone/voicecode.json", (r, b) -> sendCode(b));
        route(server, ACCOUNT_API + "phone/mlogin.json", AccountEndpoints::phoneLogin);
        route(server, ACCOUNT_API + "phone/tologin.json", (r, b) -> {
            JSONObject acc = ACCOUNTS.get("TYPE:E" + b.optString("telephone"));
            return ok(new JSONObject().put("code", acc != null && acc.has("password") ? 2 : 1));
        });
        route(server, ACCOUNT_API + "queryvalidate.json", (r, b) -> FAILURES.getOrDefault(b.optString("account"), 0) > 0
                ? error(r, 21016, "请输入图片验证码") : ok(new JSONObject().put("status", 1)));
        route(server, "/gateway/cyou/account/image/code.json", (r, b) -> captchaImage(b.optString("account")));
        route(server, ACCOUNT_API + "phone/newlogin.json", (r, b) -> passwordLogin(r, b, "TYPE:E", true));
        route(server, ACCOUNT_API + "phone/cyoulogin.json", (r, b) -> passwordLogin(r, b, b.optInt("type") == 8 ? "TYPE:D" : "TYPE:A", true));
        route(server, ACCOUNT_API + "xjLogin.json", (r, b) -> passwordLogin(r, b, "TYPE:J", true));
        route(server, "/gateway/cyou/other/account/mengwang/AuthGetNumberAndMLogin.json", (r, b) -> {
            String token = b.optString("token");
            if (!token.startsWith("mw-token-")) {
                return error(r, 21030, "一键登录失败");
            }
            // the operator resolves its token to the device's own number
            return login(account("TYPE:E", "1" + String.format("%010d", Math.abs((long) b.optString("device_id").hashCode())), null));
        });
        route(server, ACCOUNT_API + "phone/qq.json", (r, b) -> {
            if (b.optString("access_token").isEmpty() || b.optString("openid").isEmpty()) {
                return error(r, 21040, "QQ授权失败");
            }
            JSONObject acc = account("TYPE:Q", "qq" + Integer.toHexString(b.optString("openid").hashCode()), null);
            return ok(session(acc).put("openid", b.optString("openid")).put("nickname", acc.getString("cn")));
        });
        route(server, ACCOUNT_API + "phone/weixin.json", (r, b) -> {
            if (b.optString("code").isEmpty()) {
                return error(r, 21050, "微信授权失败");
            }
            JSONObject acc = account("TYPE:W", "wx" + Integer.toHexString(b.optString("code").hashCode()), null);
            return ok(session(acc).put("openid", acc.getString("cn")).put("nickname", acc.getString("cn")).put("sex", "1"));
        });
        route(server, ACCOUNT_API + "cellphone/verify.json", (r, b) -> {
            String phone = b.optString("account");
            if (!phone.matches("1\\d{10}")) {
                return error(r, 21011, "手机号格式错误");
            }
            SMS.put(phone, String.format("%06d", Math.abs(SEQ.incrementAndGet() * 7919) % 1000000));
            return ok(new JSONObject().put("status", 1));
        });
        route(server, ACCOUNT_API + "cellphone/register.json", (r, b) -> {
            String phone = b.optString("account");
            if (b.has("captcha") && !b.optString("captcha").equals(SMS.get(phone))) {
                return error(r, 21010, "验证码错误");
            }
            return login(account("TYPE:E", phone, null));
        });
        route(server, ACCOUNT_API + "autoCreateCn.json", (r, b) -> {
            String cn = "cy" + SEQ.incrementAndGet();
            return ok(new JSONObject().put("cn", cn).put("password", des(Cipher.ENCRYPT_MODE, "pw" + cn)));
        });
        route(server, ACCOUNT_API + "newuserDefinedRegister.json", (r, b) -> register(r, b.optString("account"), b.optString("password")));
        route(server, ACCOUNT_API + "phone/userDefinedRegister.json", (r, b) -> {
            if (!b.optString("code").equals(SMS.get(b.optString("phone")))) {
                return error(r, 21010, "验证码错误");
            }
            return register(r, b.optString("account"), b.optString("password"));
        });
        route(server, "/gateway/cyou/user/culture/cy/send.json", (r, b) -> sendCode(new JSONObject().put("telephone", b.optString("phone"))));
        route(server, ACCOUNT_API + "action.json", AccountEndpoints::action);
        route(server, "/gateway/cyou/user/activate/verify.json", (r, b) -> ok(new JSONObject()
                .put("activate_status", requireActivation && !ACTIVATED.contains(b.optString("user_id")) ? -1 : 1)));
        route(server, "/gateway/cyou/user/activate/use.json", (r, b) -> {
            if (!CODES.remove(b.optString("code"))) {
                return error(r, 21070, "激活码无效");
            }
            ACTIVATED.add(b.optString("user_id"));
            return ok(new JSONObject().put("status", 1).put("message", "激活成功"));
        });
        server.on("vouchers.gamesvc.example", "/user/valid/page", r -> vouchers(r, false));
        server.on("vouchers.gamesvc.example", "/user/invalid/page", r -> vouchers(r, true));
        server.on("i.portal.example", "/sdk/", AccountEndpoints::page);
        server.on("test-i.portal.example", "/sdk/", AccountEndpoints::page);
        server.on("www.orange.example", "/about_us/yhxy.txt", r -> StubServer.Response.text(200, "用户协议\n使用本游戏即表示同意本协议。"));
    }

    private static void route(StubServer server, String path, Json json) {
        server.on(GATEWAY, path, r -> {
            String text = r.text();
            return json.answer(r, text.isEmpty() ? new JSONObject() : new JSONObject(text));
        });
    }

    private static StubServer.Response config(StubServer.Request r) throws Exception {
        JSONArray array = new JSONArray();
        if ("KEY_ONLINECONFIG_BYTYPE".equals(r.params.get("keys"))) {
            StringBuilder value = new StringBuilder();
            for (Map.Entry<String, String> e : new LinkedHashMap<>(CONFIG).entrySet()) {
                value.append(value.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
            }
            array.put(new JSONObject().put("key", "KEY_ONLINECONFIG_BYTYPE").put("value", value.toString()));
        }
        return StubServer.Response.json(array.toString());
    }

    /** The stored account for a name, made on first use; password is the plain one or null. */
    private static synchronized JSONObject account(String type, String cn, String password) throws Exception {
        JSONObject acc = ACCOUNTS.get(type + cn);
        if (acc == null) {
            acc = new JSONObject().put("uid", String.valueOf(SEQ.incrementAndGet())).put("cn", cn);
            if (password != null) {
                acc.put("password", password);
            }
            ACCOUNTS.put(type + cn, acc);
        }
        return acc;
    }

    /** A new token for the account, which the token-checking endpoints (and the real-name server) then accept. */
    private static JSONObject session(JSONObject acc) throws Exception {
        String token = "tk" + acc.getString("uid") + "x" + SEQ.incrementAndGet();
        TOKENS.put(token, acc.getString("uid"));
        AuthEndpoints.signIn(token, acc.getString("uid"));
        return new JSONObject().put("uid", acc.getString("uid")).put("token", token).put("cn", acc.getString("cn"));
    }

    private static StubServer.Response login(JSONObject acc) throws Exception {
        return ok(session(acc));
    }

    private static StubServer.Response sendCode(JSONObject b) throws Exception {
        String phone = b.optString("telephone");
        if (!phone.matches("1\\d{10}")) {
            return ok(new JSONObject().put("status", 0).put("message", "手机号格式错误"));
        }
        SMS.put(phone, String.format("%06d", Math.abs(SEQ.incrementAndGet() * 7919) % 1000000));
        return ok(new JSONObject().put("status", 1).put("message", "验证码已发送"));
    }

    private static StubServer.Response phoneLogin(StubServer.Request r, JSONObject b) throws Exception {
        String phone = b.optString("telephone");
        String code = SMS.get(phone);
        if (code == null || !code.equals(b.optString("verifycode"))) {
            return error(r, 21010, "验证码错误");
        }
        SMS.remove(phone);
        return login(account("TYPE:E", phone, null));
    }

    /**
     * An account of an open system is made on its first login, with that password (a ChengYou account may
     * also be registered first). A wrong password counts a failure, after which the captcha is required.
     */
    private static StubServer.Response passwordLogin(StubServer.Request r, JSONObject b, String type, boolean open) throws Exception {
        String name = b.optString("account");
        String password = des(Cipher.DECRYPT_MODE, b.optString("password"));
        if (FAILURES.getOrDefault(name, 0) > 0 && b.has("imagecode") && !b.optString("imagecode").equalsIgnoreCase(CAPTCHA.get(name))) {
            return error(r, 21017, "图片验证码错误");
        }
        JSONObject acc = open ? account(type, name, password) : ACCOUNTS.get(type + name);
        if (acc == null || !password.equals(acc.optString("password"))) {
            FAILURES.merge(name, 1, Integer::sum);
            return error(r, 21002, "账号或密码错误");
        }
        FAILURES.remove(name);
        JSONObject answer = session(acc);
        return ok("TYPE:J".equals(type) ? answer.put("openid", "jg" + acc.getString("uid")) : answer);
    }

    private static StubServer.Response register(StubServer.Request r, String name, String encrypted) throws Exception {
        if (name.length() < 6 || ACCOUNTS.containsKey("TYPE:E" + name)) {
            return error(r, 21020, name.length() < 6 ? "账号格式错误" : "账号已存在");
        }
        return login(account("TYPE:E", name, des(Cipher.DECRYPT_MODE, encrypted)));
    }

    private static StubServer.Response captchaImage(String account) throws Exception {
        String code = String.format("%04d", Math.abs(SEQ.incrementAndGet() * 31) % 10000);
        CAPTCHA.put(account, code);
        BufferedImage image = new BufferedImage(120, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 120, 40);
        g.setColor(Color.DARK_GRAY);
        for (int i = 0; i < 4; i++) {
            g.fillRect(10 + i * 28, 8, 6 + (code.charAt(i) - '0') * 2, 24);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return new StubServer.Response(200, "image/png", out.toByteArray());
    }

    private static StubServer.Response action(StubServer.Request r, JSONObject b) throws Exception {
        String uid = b.optString("uid");
        if (!uid.equals(TOKENS.get(b.optString("token")))) {
            return ok(new JSONObject().put("code", 1).put("message", "token无效"));
        }
        if ("phonesdk/addProtocol".equals(b.optString("action"))) {
            AGREED.add(uid);
            return ok(new JSONObject().put("code", 0).put("status", 1));
        }
        return ok(new JSONObject().put("code", 0).put("status", AGREED.contains(uid) ? 0 : 1));
    }

    /** Each user has 12 unused vouchers and 3 expired or used ones (used = disabledType 1). */
    private static StubServer.Response vouchers(StubServer.Request r, boolean invalid) throws Exception {
        JSONObject b = new JSONObject(r.text().isEmpty() ? "{}" : r.text());
        String uid = TOKENS.get(b.optString("token"));
        if (uid == null) {
            return error(r, 21060, "登录已失效");
        }
        int total = invalid ? 3 : 12;
        int size = Math.max(1, b.optInt("pageSize", 10));
        int page = Math.max(1, b.optInt("pageNum", 1));
        int pages = (total + size - 1) / size;
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(total, page * size); i++) {
            list.put(new JSONObject().put("batchName", (invalid ? "失效券" : "代金券") + (i + 1)).put("code", "V" + uid + "-" + i)
                    .put("value", 5 + i).put("valueTag", "满" + (50 + i) + "可用").put("confine", 50 + i)
                    .put("description", "2030-12-31 前有效").put("explain", "全部商品").put("aboutTo", !invalid && i == 0)
                    .put("aboutToTag", !invalid && i == 0 ? "即将过期" : "").put("disabledType", invalid && i == 0 ? 1 : 0)
                    .put("batchType", 1).put("startTime", "2024-01-01").put("endTime", "2030-12-31"));
        }
        JSONObject data = new JSONObject().put("firstPage", page == 1).put("lastPage", page >= pages)
                .put("pages", pages).put("total", total).put("list", list);
        return ok(new JSONObject().put("status", 1).put("message", "ok").put("data", data));
    }

    /** User centre and BBS pages: they greet the token's account and offer the cyuc bridge's calls. */
    private static StubServer.Response page(StubServer.Request r) throws Exception {
        String token = r.path.startsWith("/sdk/bbs/") ? r.path.substring(r.path.lastIndexOf('/') + 1) : r.params.get("cysid");
        String uid = token == null ? null : TOKENS.get(token);
        String body = uid == null ? "<p>请先登录</p>"
                : "<p>uid " + uid + "</p><a href=\"javascript:cyuc.tonativepage('PAGEKEY_CHARGE_HISTORY')\">充值记录</a>"
                + "<a href=\"javascript:cyuc.logout()\">退出登录</a><a href=\"javascript:cyuc.closeview()\">关闭</a>";
        return new StubServer.Response(200, "text/html;charset=UTF-8",
                ("<html><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    private static String des(int mode, String data) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(DES_KEY.getBytes(StandardCharsets.UTF_8))));
        if (mode == Cipher.ENCRYPT_MODE) {
            return Base64.getEncoder().encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        }
        try {
            return new String(cipher.doFinal(Base64.getDecoder().decode(data)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    private static StubServer.Response ok(JSONObject json) {
        return StubServer.Response.json(json.toString());
    }

    private static StubServer.Response error(StubServer.Request r, int code, String message) throws Exception {
        return StubServer.Response.json(400, new JSONObject().put("request", r.path).put("error_code", code)
                .put("sys_message", message).put("client_message", message).toString());
    }
}
