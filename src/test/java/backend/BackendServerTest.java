package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zalmevex.stjk.beans.LoginBean;
import com.zalmevex.stjk.beans.MemberPriceBean;
import com.zalmevex.stjk.beans.SmsLogBean;
import com.zalmevex.stjk.beans.SmsReplyBean;
import com.zalmevex.stjk.beans.TXPerimeterSearchBean;
import com.zalmevex.stjk.beans.VersionBean;
import com.zalmevex.stjk.beans.WxpayBean;
import com.zalmevex.stjk.networkconfig.DataService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.math.BigInteger;
import java.net.URL;
import java.security.MessageDigest;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Retrofit;

import static org.junit.Assert.*;

/** The replacement server's rules, through the app's DataService and Gson beans. */
public class BackendServerTest {
    private final Gson gson = new Gson();
    private BackendServer server;
    private DataService api;

    @Before
    public void setUp() {
        server = BackendServer.start();
        api = new Retrofit.Builder().baseUrl(server.url()).build().create(DataService.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A JSON body from key/value pairs. */
    private RequestBody j(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.addProperty((String) kv[i], String.valueOf(kv[i + 1]));
        }
        return RequestBody.create(MediaType.parse("application/json"), o.toString());
    }

    private <T> T call(Call<ResponseBody> c, Class<T> type) throws Exception {
        return gson.fromJson(c.execute().body().string(), type);
    }

    private JsonObject data(Call<ResponseBody> c) throws Exception {
        return call(c, JsonObject.class).getAsJsonObject("data");
    }

    private int code(Call<ResponseBody> c) throws Exception {
        return call(c, JsonObject.class).get("code").getAsInt();
    }

    private static String sha(String s) throws Exception {
        return String.format("%064X", new BigInteger(1, MessageDigest.getInstance("SHA-256").digest(s.getBytes("UTF-8"))));
    }

    /** username, ts and sign as LoginActivity.pwdLogin builds them. */
    private RequestBody signed(String phone, String pwd) throws Exception {
        String ts = String.valueOf(System.currentTimeMillis() / 1000);
        return j("username", phone, "ts", ts, "sign", sha("username=" + phone + "&ts=" + ts + sha(pwd)));
    }

    private TXPerimeterSearchBean tx(String boundary, String keyword, String size, String page, String key) throws Exception {
        return call(api.perimeterSearch(boundary, keyword, size, page, key), TXPerimeterSearchBean.class);
    }

    private LoginBean.DataBean user(String token) throws Exception {
        return call(api.getUserInfo(token, j()), LoginBean.class).getData();
    }

    private String smsLogin(String phone) throws Exception {
        assertEquals(200, code(api.getCode(j("username", phone))));
        LoginBean b = call(api.smsLogin(j("username", phone, "numberscode", SmsGateway.lastCode(phone))), LoginBean.class);
        assertEquals(200, b.getCode());
        return b.getData().getToken();
    }

    @Test
    public void accountCodesPasswordsAndTokens() throws Exception {
        String phone = "13800000001";
        assertNotEquals(200, code(api.getCode(j("username", "123"))));
        api.getCode(j("username", phone)).execute();
        String good = SmsGateway.lastCode(phone);
        LoginBean wrong = call(api.smsLogin(j("username", phone, "numberscode", "x" + good)), LoginBean.class);
        assertTrue(wrong.getCode() != 200 && wrong.getMsgType() > 0);
        LoginBean first = call(api.smsLogin(j("username", phone, "numberscode", good)), LoginBean.class);
        assertTrue(first.getData().getAuthType() == 0 && "普通会员".equals(first.getData().getAuthTypeName()));
        String token = first.getData().getToken();
        // the code is used up; no password yet
        assertNotEquals(200, code(api.smsLogin(j("username", phone, "numberscode", good))));
        assertNotEquals(200, code(api.login(signed(phone, "pw1"))));

        api.getCode(j("username", phone)).execute();
        assertNotEquals(200, code(api.findPwd(j("username", phone, "numberscode", "000000x", "password", "pw1"))));
        assertEquals(200, code(api.findPwd(j("username", phone, "numberscode", SmsGateway.lastCode(phone), "password", "pw1"))));
        LoginBean byPwd = call(api.login(signed(phone, "pw1")), LoginBean.class);
        assertEquals(first.getData().getUserid(), byPwd.getData().getUserid());
        LoginBean bad = call(api.login(signed(phone, "pw2")), LoginBean.class);
        assertTrue(bad.getCode() != 200 && bad.getMsgType() > 0 && !bad.getMsg().isEmpty());
        assertNotEquals(200, code(api.login(signed("13900000009", "pw1"))));

        assertNotEquals(200, code(api.changePwd(token, j("oldpassword", "pw2", "password", "pw3"))));
        assertEquals(200, code(api.changePwd(token, j("oldpassword", "pw1", "password", "pw3"))));
        assertEquals(200, code(api.login(signed(phone, "pw3"))));

        assertEquals(phone, user(token).getUsername());
        assertNotEquals(200, code(api.getUserInfo("nope", j())));
        assertEquals(200, code(api.checkToken(token, j())));
        assertNotEquals(200, code(api.cancellation(token, signed(phone, "pw1"))));
        assertEquals(200, code(api.cancellation(token, signed(phone, "pw3"))));
        assertNotEquals(200, code(api.checkToken(token, j())));
        assertNotEquals(200, code(api.login(signed(phone, "pw3"))));
    }

    @Test
    public void searchQuotaAndVip() throws Exception {
        String token = smsLogin("13800000002");
        int max = gson.fromJson(user(token).getRule(), JsonObject.class).get("maxUseNumber").getAsInt();
        for (int i = 1; i <= max; i++) {
            assertEquals(i, data(api.searchKeywords(token, j("keywords", "餐饮"))).get("useNumber").getAsInt());
        }
        assertNotEquals(200, code(api.searchKeywords(token, j("keywords", "餐饮"))));
        assertEquals(max, server.useNumber("13800000002"));
        server.setAuthType("13800000002", 1, "VIP会员");
        assertEquals(1, user(token).getAuthType());
        assertEquals(200, code(api.searchKeywords(token, j("keywords", "餐饮"))));
        assertNotEquals(200, code(api.searchKeywords("nope", j())));
    }

    @Test
    public void smsPreviewSendLogAndReplies() throws Exception {
        String phone = "13800000003";
        String token = smsLogin(phone);
        JsonObject preview = data(api.showSmsConfig(token, j("content", "新店开业")));
        String template = call(api.smsConfig(token, j()), JsonObject.class).get("data").getAsString();
        assertEquals(template.replace("{content}", "新店开业"), preview.get("smsContent").getAsString());
        assertEquals(1, preview.get("smsExpend").getAsInt());
        String longText = new String(new char[80]).replace('\0', '字');
        assertEquals(2, data(api.showSmsConfig(token, j("content", longText))).get("smsExpend").getAsInt());

        int before = server.balance(phone);
        assertEquals(200, code(api.sendSms(token, j("phones", "13700000001\n13700000002\nabc", "content", "新店开业"))));
        assertEquals(before - 2, server.balance(phone));
        SmsLogBean.DataBean entry = call(api.getSmsLog(token, j()), SmsLogBean.class).getData().get(0);
        assertEquals("" + (before - 2) + 2 + 3 + 2, "" + entry.getSmsBalance() + entry.getActExpends() + entry.getPrevExpends() + entry.getReceiverCount());
        assertTrue(entry.getRemark().contains("abc"));
        String tooLong = new String(new char[70 * (before - 1)]).replace('\0', 'x');
        assertNotEquals(200, code(api.sendSms(token, j("phones", "13700000001", "content", tooLong))));
        assertEquals(before - 2, server.balance(phone));

        assertTrue(call(api.smsReply(token, j()), SmsReplyBean.class).getData().isEmpty());
        SmsGateway.deliverReply("13700000002", "有兴趣");
        SmsGateway.deliverReply("13700000099", "谁");
        SmsReplyBean replies = call(api.smsReply(token, j()), SmsReplyBean.class);
        assertEquals(1, replies.getData().size());
        assertEquals("13700000002", replies.getData().get(0).getPhone());
    }

    @Test
    public void appSettingsPricesOrdersFeedback() throws Exception {
        assertEquals("1", data(api.checkApp(j())).get("state").getAsString());
        VersionBean v = call(api.getVersion(j("version", "1.0.0", "deviceType", "Android")), VersionBean.class);
        assertTrue(new URL(v.getData().getAppUrl()).openStream().readAllBytes().length > 0);
        assertFalse(call(api.getTips(j()), JsonObject.class).getAsJsonArray("data").isEmpty());
        for (Object k : call(api.getKeywords(j("keywords", "五金")), JsonObject.class).getAsJsonArray("data")) {
            assertTrue(k.toString().contains("五金"));
        }
        int pid = call(api.getVipPrice(j("authType", "2")), MemberPriceBean.class).getData().get(0).getVersions().get(0).getId();
        assertFalse(call(api.getVipPrice(j("authType", "1")), MemberPriceBean.class).getData().isEmpty());
        assertNotEquals(200, code(api.getVipPrice(j("authType", "9"))));

        String token = smsLogin("13800000004");
        long uid = user(token).getUserid();
        String ali = call(api.createOrder(j("payType", "2", "payMode", "2", "uid", uid, "pid", pid)), JsonObject.class).get("data").getAsString();
        assertTrue(ali.contains("out_trade_no") && ali.contains("&sign="));
        WxpayBean wx = call(api.createOrder(j("payType", "1", "payMode", "2", "uid", uid, "pid", pid)), WxpayBean.class);
        assertTrue(wx.getData().getPrepay_id().length() > 2 && wx.getData().getSign().length() == 32);
        assertNotEquals(200, code(api.createOrder(j("payType", "2", "payMode", "2", "uid", uid))));

        assertNotEquals(200, code(api.feedback("nope", j("title", "t", "content", "c"))));
        assertEquals(200, code(api.feedback(token, j("title", "t", "content", "c"))));
    }

    @Test
    public void tencentPlaceSearch() throws Exception {
        TXPerimeterSearchBean p1 = tx("nearby(22.53,113.93,3000)", "餐饮", "5", "1", "k");
        TXPerimeterSearchBean p2 = tx("nearby(22.53,113.93,3000)", "餐饮", "5", "2", "k");
        assertTrue(p1.getStatus() == 0 && p1.getData().size() == 5);
        assertNotEquals(p1.getData().get(0).getTitle(), p2.getData().get(0).getTitle());
        TXPerimeterSearchBean one = tx("nearby(22.530097,113.914243,100)", "肠粉", "20", "1", "k");
        assertEquals(1, one.getData().size());
        assertEquals("陈记肠粉", one.getData().get(0).getTitle());
        assertTrue(tx("nearby(30.0,100.0,1000)", "餐饮", "20", "1", "k").getData().isEmpty());
        assertNotEquals(0, tx("nearby(22.53,113.93,3000)", "餐饮", "20", "1", "").getStatus());
    }
}
