/*
 * Stand-in for the app's vendor server (Constants.URL, every DataService call) and for Tencent's
 * place-search web API (GET /ws/place/v1/search, Constants.TXPERIMETERSEARCH). A JDK HttpServer on
 * 127.0.0.1 at a free port, state in memory, fixed settings in stubs/backend/backend.json (system
 * property backend.data overrides the path), places from stubs/mapdata (MapData). Codes and mass
 * texts go to SmsGateway, which only prints and keeps them. Orders are recorded, never paid.
 * Alone: main() starts it and prints its URL.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.Signature;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import mapdata.MapData;

public class BackendServer {

    static class User {
        long userid;
        String username;
        String pwdHash; // UPPER(SHA256(password)); null until a password is set
        int authType;
        String authTypeName = "普通会员";
        String authExpiration = "";
        int availableQuantity;
        int authLevel;
        String authLevelName;
        String rule;
        int useNumber;
        List<Map<String, Object>> smsLog = new ArrayList<>();
    }

    private static final Gson gson = new Gson();
    private final JsonObject conf;
    private final HttpServer http;
    private final SecureRandom random = new SecureRandom();
    private KeyPair alipayKey; // made at the first Alipay order
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();      // token → username
    private final Map<String, String[]> codes = new HashMap<>();     // phone → {code, expiry ms}
    private final List<Map<String, Object>> orders = new ArrayList<>();
    private final List<Map<String, Object>> feedbacks = new ArrayList<>();
    private long nextUserId = 10001;

    private BackendServer() throws Exception {
        conf = gson.fromJson(new String(Files.readAllBytes(Paths.get(System.getProperty("backend.data",
                "stubs/backend/backend.json"))), StandardCharsets.UTF_8), JsonObject.class);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
    }

    public static BackendServer start() {
        try {
            BackendServer s = new BackendServer();
            s.http.start();
            return s;
        } catch (Exception e) {
            throw new IllegalStateException("backend did not start", e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Makes a user a member of another kind (e.g. 1, "VIP会员") for a year, with the VIP rule. */
    public synchronized void setAuthType(String username, int authType, String authTypeName) {
        User u = users.get(username);
        u.authType = authType;
        u.authTypeName = authTypeName;
        u.authExpiration = authType == 0 ? "" : new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 365L * 86400000L));
        u.rule = gson.toJson(authType == 0 ? conf.getAsJsonObject("newUser").get("rule") : conf.get("vipRule"));
    }

    /** Replaces one of the fixed settings of backend.json (e.g. "version", "appState"). */
    public synchronized void set(String key, Object value) {
        conf.add(key, gson.toJsonTree(value));
    }

    /** The feedback received so far. */
    public synchronized List<Map<String, Object>> feedbacks() {
        return new ArrayList<>(feedbacks);
    }

    /** The orders recorded so far. */
    public synchronized List<Map<String, Object>> orders() {
        return new ArrayList<>(orders);
    }

    public synchronized int balance(String username) {
        return users.get(username).availableQuantity;
    }

    public synchronized int useNumber(String username) {
        return users.get(username).useNumber;
    }

    public static void main(String[] args) throws Exception {
        BackendServer s = start();
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("backend: " + s.url());
        new CountDownLatch(1).await();
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            if (path.equals("download/app.apk")) {
                out = ("stand-in package, version " + conf.get("version").getAsString() + "\n").getBytes(StandardCharsets.UTF_8);
                type = "application/vnd.android.package-archive";
            } else if (path.equals("ws/place/v1/search")) {
                out = gson.toJson(placeSearch(query(ex.getRequestURI().getRawQuery()))).getBytes(StandardCharsets.UTF_8);
            } else {
                String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                JsonObject body = text.trim().isEmpty() ? new JsonObject() : gson.fromJson(text, JsonObject.class);
                Map<String, Object> rsp;
                synchronized (this) {
                    rsp = answer(path, body, ex.getRequestHeaders().getFirst("token"));
                }
                System.out.println("[backend] " + path + " → " + rsp.get("code") + " " + rsp.get("msg"));
                out = gson.toJson(rsp).getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            out = gson.toJson(reply(500, "服务器内部错误", null)).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static Map<String, Object> reply(int code, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        m.put("msgType", code == 200 ? 0 : 1); // callers show msg when msgType > 0
        m.put("data", data);
        return m;
    }

    private static Map<String, Object> ok(String msg, Object data) {
        return reply(200, msg, data);
    }

    private static Map<String, Object> fail(String msg) {
        return reply(400, msg, null);
    }

    private static String str(JsonObject body, String key) {
        JsonElement e = body.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
    }

    // ---------------------------------------------------------------- endpoints

    private Map<String, Object> answer(String path, JsonObject body, String token) {
        User me = token == null ? null : users.get(tokens.get(token));
        switch (path) {
            case "numberscode": {
                String phone = str(body, "username");
                if (!phone.matches("1[0-9]{10}")) {
                    return fail("请输入正确的手机号");
                }
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis() + 5 * 60000L)});
                SmsGateway.send(SmsGateway.SYSTEM, phone, "您的验证码是" + code + "，5分钟内有效，请勿泄露。");
                return ok("验证码已发送", null);
            }
            case "smslogin": {
                String phone = str(body, "username");
                if (!codeMatches(phone, str(body, "numberscode"))) {
                    return fail("验证码错误或已过期");
                }
                User u = users.get(phone);
                if (u == null) {
                    u = newUser(phone);
                }
                return ok("登录成功", session(u));
            }
            case "login": {
                User u = users.get(str(body, "username"));
                if (u == null || !signMatches(u, body)) {
                    return fail("用户名或密码错误");
                }
                return ok("登录成功", session(u));
            }
            case "backpassword": {
                String phone = str(body, "username");
                if (!codeMatches(phone, str(body, "numberscode"))) {
                    return fail("验证码错误或已过期");
                }
                User u = users.get(phone);
                if (u == null) {
                    return fail("该手机号尚未注册");
                }
                if (str(body, "password").isEmpty()) {
                    return fail("请输入新密码");
                }
                u.pwdHash = sha256(str(body, "password"));
                return ok("密码设置成功", null);
            }
            case "other/appstate":
                return ok("", data("state", conf.has("appState") ? conf.get("appState").getAsString() : "1"));
            case "appcontrol/get":
                return ok("", data("version", conf.get("version").getAsString(), "appUrl", url() + "download/app.apk",
                        "limited", conf.get("limited").getAsInt()));
            case "other/get":
                return ok("", conf.get("tips"));
            case "other/keywords": {
                String typed = str(body, "keywords");
                List<String> hits = new ArrayList<>();
                for (JsonElement k : conf.getAsJsonArray("keywords")) {
                    if (k.getAsString().contains(typed)) {
                        hits.add(k.getAsString());
                    }
                }
                return ok("", hits);
            }
            case "serverversion": {
                JsonElement groups = conf.getAsJsonObject("prices").get(str(body, "authType"));
                return groups == null ? fail("没有该类型的价格") : ok("", groups);
            }
            case "order/create":
                return createOrder(body);
            case "smsConfig":
                return ok("", conf.get("smsTemplate").getAsString());
        }
        // everything below needs a valid token
        if (me == null) {
            return reply(401, "登录已失效，请重新登录", "other/checkToken".equals(path) ? false : null);
        }
        switch (path) {
            case "other/checkToken":
                return ok("", true);
            case "userinfo":
                return ok("", userData(me));
            case "updatepassword":
                if (me.pwdHash == null || !me.pwdHash.equals(sha256(str(body, "oldpassword")))) {
                    return fail("原密码错误");
                }
                if (str(body, "password").isEmpty()) {
                    return fail("请输入新密码");
                }
                me.pwdHash = sha256(str(body, "password"));
                return ok("密码修改成功", null);
            case "cancellation":
                if (!me.username.equals(str(body, "username")) || !signMatches(me, body)) {
                    return fail("密码错误，无法注销");
                }
                users.remove(me.username);
                tokens.values().removeIf(me.username::equals);
                return ok("账号已注销", null);
            case "other/searchKeywords": {
                int max = gson.fromJson(me.rule, JsonObject.class).get("maxUseNumber").getAsInt();
                if (max != -1 && me.useNumber >= max) {
                    return fail("当前授权最多可搜索 " + max + " 次，请开通VIP");
                }
                me.useNumber++;
                return ok("", data("useNumber", me.useNumber));
            }
            case "feedback/add":
                if (str(body, "content").isEmpty()) {
                    return fail("请填写反馈内容");
                }
                feedbacks.add(data("username", me.username, "title", str(body, "title"), "content", str(body, "content"), "time", now()));
                return ok("提交成功，感谢您的反馈", null);
            case "showSmsConfig": {
                if (str(body, "content").isEmpty()) {
                    return fail("请输入你的短信内容");
                }
                String text = smsText(str(body, "content"));
                return ok("", data("smsContent", text, "smsExpend", smsExpend(text)));
            }
            case "sendSms":
                return sendSms(me, body);
            case "getsmslog": {
                List<Map<String, Object>> log = new ArrayList<>(me.smsLog);
                java.util.Collections.reverse(log);
                return ok("", log);
            }
            case "getSmsReply": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (String phone : SmsGateway.replyPhones(me.username)) {
                    list.add(data("phone", phone));
                }
                return ok("", list);
            }
        }
        return reply(404, "接口不存在：" + path, null);
    }

    private boolean codeMatches(String phone, String code) {
        String[] issued = codes.get(phone);
        if (issued == null || !issued[0].equals(code) || System.currentTimeMillis() > Long.parseLong(issued[1])) {
            return false;
        }
        codes.remove(phone);
        return true;
    }

    /** sign = UPPER(SHA256("username=<phone>&ts=<ts>" + UPPER(SHA256(pwd)))), as LoginActivity builds it. */
    private static boolean signMatches(User u, JsonObject body) {
        return u.pwdHash != null
                && sha256("username=" + u.username + "&ts=" + str(body, "ts") + u.pwdHash).equals(str(body, "sign"));
    }

    private User newUser(String phone) {
        JsonObject d = conf.getAsJsonObject("newUser");
        User u = new User();
        u.userid = nextUserId++;
        u.username = phone;
        u.availableQuantity = d.get("availableQuantity").getAsInt();
        u.authLevel = d.get("authLevel").getAsInt();
        u.authLevelName = d.get("authLevelName").getAsString();
        u.rule = gson.toJson(d.get("rule"));
        users.put(phone, u);
        return u;
    }

    private Map<String, Object> session(User u) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder t = new StringBuilder();
        for (byte x : b) {
            t.append(String.format("%02x", x));
        }
        tokens.put(t.toString(), u.username);
        Map<String, Object> m = userData(u);
        m.put("token", t.toString());
        return m;
    }

    private static Map<String, Object> userData(User u) {
        return data("userid", u.userid, "username", u.username, "authType", u.authType, "authTypeName", u.authTypeName,
                "authExpiration", u.authExpiration, "availableQuantity", u.availableQuantity, "authLevel", u.authLevel,
                "authLevelName", u.authLevelName, "rule", u.rule, "useNumber", u.useNumber);
    }

    private String smsText(String content) {
        return conf.get("smsTemplate").getAsString().replace("{content}", content);
    }

    private int smsExpend(String text) {
        int per = conf.get("smsCharsPerMessage").getAsInt();
        return Math.max(1, (text.length() + per - 1) / per);
    }

    private Map<String, Object> sendSms(User me, JsonObject body) {
        List<String> lines = new ArrayList<>();
        for (String p : str(body, "phones").split("\n")) {
            if (!p.trim().isEmpty()) {
                lines.add(p.trim());
            }
        }
        if (lines.isEmpty() || str(body, "content").isEmpty()) {
            return fail("请输入电话号码和短信内容");
        }
        String text = smsText(str(body, "content"));
        int each = smsExpend(text);
        int prev = lines.size() * each;
        if (prev > me.availableQuantity) {
            return fail("短信余额不足：本次需 " + prev + " 条，剩余 " + me.availableQuantity + " 条");
        }
        List<String> bad = new ArrayList<>();
        for (String phone : lines) {
            if (phone.matches("1[0-9]{10}")) {
                SmsGateway.send(me.username, phone, text);
            } else {
                bad.add(phone);
            }
        }
        int act = (lines.size() - bad.size()) * each;
        me.availableQuantity -= act;
        me.smsLog.add(data("content", text, "smsBalance", me.availableQuantity, "sendTime", now(), "actExpends", act,
                "prevExpends", prev, "receiverCount", lines.size() - bad.size(),
                "stateDesc", bad.isEmpty() ? "发送成功" : act == 0 ? "发送失败" : "部分发送成功",
                "remark", bad.isEmpty() ? "" : "无效号码未发送：" + String.join("，", bad)));
        return bad.size() == lines.size() ? fail("号码无效，未发送") : ok("发送成功，消耗 " + act + " 条短信", null);
    }

    private Map<String, Object> createOrder(JsonObject body) {
        String payType = str(body, "payType");
        JsonObject item = null;
        for (Map.Entry<String, JsonElement> kind : conf.getAsJsonObject("prices").entrySet()) {
            for (JsonElement g : kind.getValue().getAsJsonArray()) {
                for (JsonElement v : g.getAsJsonObject().getAsJsonArray("versions")) {
                    if (v.getAsJsonObject().get("id").getAsString().equals(str(body, "pid"))) {
                        item = v.getAsJsonObject();
                    }
                }
            }
        }
        boolean known = false;
        for (User u : users.values()) {
            known |= String.valueOf(u.userid).equals(str(body, "uid"));
        }
        if (item == null || !known || !(payType.equals("1") || payType.equals("2"))) {
            return fail("下单失败：套餐、用户或支付方式无效");
        }
        String orderNo = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (orders.size() + 1000);
        orders.add(data("orderNo", orderNo, "uid", str(body, "uid"), "pid", str(body, "pid"), "price", item.get("price").getAsString(),
                "payType", payType, "payMode", str(body, "payMode"), "state", "WAIT_PAY", "created", now()));
        if (payType.equals("2")) {
            Map<String, Object> biz = data("out_trade_no", orderNo, "total_amount", item.get("price").getAsString(),
                    "subject", item.get("authTitle").getAsString(), "product_code", "QUICK_MSECURITY_PAY");
            String content = "app_id=" + conf.get("alipayAppId").getAsString() + "&biz_content=" + gson.toJson(biz)
                    + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp=" + now() + "&version=1.0";
            try {
                if (alipayKey == null) {
                    KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
                    gen.initialize(2048);
                    alipayKey = gen.generateKeyPair();
                }
                Signature rsa = Signature.getInstance("SHA256withRSA");
                rsa.initSign(alipayKey.getPrivate());
                rsa.update(content.getBytes(StandardCharsets.UTF_8));
                StringBuilder signed = new StringBuilder();
                for (String kv : (content + "&sign=" + Base64.getEncoder().encodeToString(rsa.sign())).split("&")) {
                    int eq = kv.indexOf('=');
                    signed.append(signed.length() == 0 ? "" : "&").append(kv, 0, eq + 1)
                            .append(URLEncoder.encode(kv.substring(eq + 1), "UTF-8"));
                }
                return ok("", signed.toString());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        String nonce = Long.toHexString(random.nextLong());
        String prepay = "wx" + orderNo;
        String mch = conf.get("wxMchId").getAsString();
        String sign = md5("mch_id=" + mch + "&nonce_str=" + nonce + "&prepay_id=" + prepay + "&key=" + conf.get("wxApiKey").getAsString());
        return ok("", data("mch_id", mch, "prepay_id", prepay, "nonce_str", nonce, "sign", sign));
    }

    // ---------------------------------------------------------------- Tencent place search

    private Map<String, Object> placeSearch(Map<String, String> q) {
        Map<String, Object> r = new LinkedHashMap<>();
        String boundary = q.getOrDefault("boundary", "");
        String[] p = boundary.startsWith("nearby(") && boundary.endsWith(")")
                ? boundary.substring(7, boundary.length() - 1).split(",") : new String[0];
        if (q.getOrDefault("key", "").isEmpty()) {
            r.put("status", 311);
            r.put("message", "key格式错误");
            return r;
        }
        if (p.length < 3 || q.getOrDefault("keyword", "").isEmpty()) {
            r.put("status", 310);
            r.put("message", "请求参数信息有误");
            return r;
        }
        List<MapData.Place> all = MapData.byKeywordNear(q.get("keyword"), Double.parseDouble(p[0].trim()),
                Double.parseDouble(p[1].trim()), (int) Double.parseDouble(p[2].trim()));
        int size = Math.min(20, Integer.parseInt(q.getOrDefault("page_size", "10")));
        List<Map<String, Object>> data = new ArrayList<>();
        for (MapData.Place place : MapData.page(all, Integer.parseInt(q.getOrDefault("page_index", "1")), size)) {
            data.add(data("title", place.name, "address", place.address, "tel", place.tel, "category", place.type,
                    "location", data("lat", place.lat, "lng", place.lng),
                    "ad_info", data("province", place.province, "city", place.city, "district", place.district)));
        }
        r.put("status", 0);
        r.put("message", "query ok");
        r.put("count", all.size());
        r.put("data", data);
        return r;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        for (String kv : raw == null ? new String[0] : raw.split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0) {
                q.put(URLDecoder.decode(kv.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    // ---------------------------------------------------------------- small helpers

    private static Map<String, Object> data(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String sha256(String s) {
        return hex("SHA-256", s);
    }

    private static String md5(String s) {
        return hex("MD5", s);
    }

    private static String hex(String algorithm, String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance(algorithm).digest(s.getBytes(StandardCharsets.UTF_8))) {
                b.append(String.format("%02X", x));
            }
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
