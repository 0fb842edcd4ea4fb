/*
 * Each account job is driven through the app's real activities built by Robolectric. The server is
 * switched to the failing one for a single submit and then back. Every form step goes through
 * submit, which records the toast count first and then idles until a new toast appears or the
 * screen finishes. Each test uses its own phone number, so the server, which starts only once,
 * never sees one test's account in another.
 */
package com.zalmevex.stjk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.zalmevex.stjk.AppHost.click;
import static com.zalmevex.stjk.AppHost.next;
import static com.zalmevex.stjk.AppHost.toast;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmevex.stjk.activities.ChangePwdActivity;
import com.zalmevex.stjk.activities.FeedbackActivity;
import com.zalmevex.stjk.activities.FindPwdActivity;
import com.zalmevex.stjk.activities.LoginActivity;
import com.zalmevex.stjk.networkconfig.ApiManager;
import com.zalmevex.stjk.networkconfig.DataService;
import com.zalmevex.stjk.utils.DataOperation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.SmsGateway;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Account jobs through the app's screens against the replacement server: SMS-code login, find
 * password and password login, change password from Mine, logout, account cancellation, feedback.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private TheApplication app;

    @Before
    public void setUp() {
        // Points the app's base URLs back at the replacement server before each test, in case the
        // previous test left the failing server in place.
        AppHost.pointAtServer();
        app = TheApplication.getCurrentApp();
    }

    @Test
    public void smsCodeLoginSavesTokenAndOpensMain() throws Exception {
        String phone = "13100000002";
        ActivityController<LoginActivity> page = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = page.get();
        // Ten digits, one short of a mobile number, so the code request is refused on the phone
        // and no code reaches SmsGateway.
        type(login, R.id.login_phone, "1310000000");
        submit(login, R.id.button_get_smscode);
        assertEquals("请输入正确的手机号码", toast());
        assertNull(SmsGateway.lastCode("1310000000"));
        type(login, R.id.login_phone, phone);
        AppHost.pointAtFailingServer();
        submit(login, R.id.button_get_smscode);
        assertEquals("服务数据异常", toast());
        AppHost.pointAtServer();
        submit(login, R.id.button_get_smscode);
        // After a successful code request, the button stays unclickable while its countdown runs.
        assertFalse(login.findViewById(R.id.button_get_smscode).isClickable()); // countdown runs
        type(login, R.id.login_smscode, SmsGateway.lastCode(phone));
        submit(login, R.id.login_confirm);
        // A correct code is still refused until the agreement box is ticked.
        assertEquals("请勾选同意《用户协议》和《隐私政策》", toast());
        ((CheckBox) login.findViewById(R.id.checkbox_agree_service)).setChecked(true);
        submit(login, R.id.login_confirm);

        assertTrue(login.isFinishing());
        assertNotNull(app.getToken());
        // The token is also stored in the "userData" preferences under "token", and the user name
        // is the phone number.
        assertEquals(app.getToken(), app.getSharedPreferences("userData", 0).getString("token", null));
        assertEquals(phone, app.getUserAuth().getUsername());
        assertEquals(MainActivity.class.getName(), next(login));
        assertCountdownStopsAtDestroy(page, R.id.button_get_smscode);
    }

    @Test
    public void findPasswordThenPasswordLogin() throws Exception {
        String phone = "13100000003";
        AppHost.login(phone);
        // Clears the login made by AppHost.login, so the find-password screen and the later
        // password logins start logged out.
        app.RemoveUserAuthAndToken();
        ActivityController<FindPwdActivity> left = Robolectric.buildActivity(FindPwdActivity.class).setup();
        type(left.get(), R.id.find_pwd_phone, phone);
        AppHost.pointAtFailingServer();
        submit(left.get(), R.id.find_pwd_gecode);
        // The countdown starts even though the request failed. The destroy check below relies on a
        // running countdown.
        assertEquals("服务数据异常", toast()); // the countdown runs all the same
        AppHost.pointAtServer();
        assertCountdownStopsAtDestroy(left, R.id.find_pwd_gecode);

        FindPwdActivity find = Robolectric.buildActivity(FindPwdActivity.class).setup().get();
        type(find, R.id.find_pwd_phone, phone);
        submit(find, R.id.find_pwd_gecode);
        String code = SmsGateway.lastCode(phone);
        // Picks a code that surely differs from the real one. If the real code is 000000 it uses
        // 111111; otherwise it uses 000000.
        type(find, R.id.find_pwd_code, code.equals("000000") ? "111111" : "000000");
        type(find, R.id.find_pwd_one, "pw3");
        type(find, R.id.find_pwd_two, "pw3");
        submit(find, R.id.find_pwd_confirm);
        assertEquals("验证码错误或已过期", toast());
        assertFalse(find.isFinishing());
        type(find, R.id.find_pwd_code, code);
        type(find, R.id.find_pwd_two, "pw4");
        submit(find, R.id.find_pwd_confirm);
        // With the right code and mismatched passwords, the mismatch message comes back, and
        // nothing is set yet.
        assertEquals("两次密码不一致", toast());
        type(find, R.id.find_pwd_two, "pw3");
        AppHost.pointAtFailingServer();
        submit(find, R.id.find_pwd_confirm);
        assertEquals("服务数据异常", toast());
        AppHost.pointAtServer();
        assertFalse(find.isFinishing());
        submit(find, R.id.find_pwd_confirm);
        assertEquals("密码设置成功", toast());
        assertTrue(find.isFinishing());

        // pw4 was only ever typed into the confirm field, so it is not the password and the login
        // must fail without a token.
        LoginActivity login = pwdLogin(phone, "pw4");
        assertEquals("用户名或密码错误", toast());
        assertFalse(login.isFinishing());
        assertFalse(app.hasToken());
        login = pwdLogin(phone, "pw3");
        assertTrue(login.isFinishing());
        assertTrue(app.hasToken());
        assertEquals(MainActivity.class.getName(), next(login));
    }

    @Test
    public void changePasswordFromMine() throws Exception {
        String phone = "13100000004";
        AppHost.login(phone);
        // AppHost.login works by SMS code only, so a known password is set first for the
        // old-password check.
        setPwd(phone, "old4");
        MainActivity main = mine();
        click(main, R.id.mine_pwd);
        Activity change = AppHost.follow(main);
        assertTrue(String.valueOf(change), change instanceof ChangePwdActivity);

        type(change, R.id.change_pwd_old, "bad4");
        type(change, R.id.change_pwd_one, "new4");
        type(change, R.id.change_pwd_two, "new5");
        submit(change, R.id.change_pwd_confirm);
        // The old password is also wrong here, yet the mismatch is what gets reported, so that
        // check comes first.
        assertEquals("两次密码不一致", toast());
        type(change, R.id.change_pwd_two, "new4");
        AppHost.pointAtFailingServer();
        submit(change, R.id.change_pwd_confirm);
        assertEquals("服务数据异常", toast());
        AppHost.pointAtServer();
        submit(change, R.id.change_pwd_confirm);
        assertEquals("原密码错误", toast());
        assertFalse(change.isFinishing());
        type(change, R.id.change_pwd_old, "old4");
        submit(change, R.id.change_pwd_confirm);
        assertEquals("密码修改成功", toast());
        assertTrue(change.isFinishing());

        app.RemoveUserAuthAndToken();
        // The new password now logs in, which shows the change reached the server.
        assertTrue(pwdLogin(phone, "new4").isFinishing());
    }

    @Test
    public void logoutDropsTokenAndShowsPlaceholders() throws Exception {
        String phone = "13100000005";
        AppHost.login(phone);
        app.setAppState(1);
        MainActivity main = mine();
        TextView name = (TextView) main.findViewById(R.id.mine_phone);
        // The Mine tab fills in the phone number only after the user data loads, so the test waits
        // up to 20 seconds of app time.
        assertTrue(AppHost.idleUntil(() -> phone.equals(name.getText().toString()), 20000));

        click(main, R.id.mine_quit);
        click(AppHost.dialog(), R.id.quit_confirm);
        assertFalse(app.hasToken());
        assertNull(app.getSharedPreferences("userData", 0).getString("token", null));
        assertNull(app.getUserAuth());
        // After logout, the app's local data is the same instance that DataOperation.getInstance
        // returns for "0.db".
        assertSame(DataOperation.getInstance(app, "0.db"), app.getLocalDataOperation());
        assertEquals("马上登录", name.getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.mine_pwd).getVisibility());
        assertEquals(LoginActivity.class.getName(), next(main));
    }

    @Test
    public void cancellationDeletesUserAndWipesOwnDatabaseOnly() throws Exception {
        String phone = "13100000006";
        AppHost.login(phone);
        setPwd(phone, "pw6");
        DataOperation own = app.getLocalDataOperation();
        DataOperation guest = DataOperation.getInstance(app, "0.db");
        // One row goes into the user's own database and one into "0.db". Cancellation must remove
        // only the first.
        own.addCustdataData("Custdata", "甲店", "", "13100009991", "1", "0", "0", "0", "0", "", "0", "", "");
        guest.addCustdataData("Custdata", "乙店", "", "13100009992", "1", "0", "0", "0", "0", "", "0", "", "");
        app.setAppState(1);
        MainActivity main = mine();

        AppHost.pointAtFailingServer();
        cancel(main, "pw6");
        assertEquals("服务数据异常", toast());
        AppHost.pointAtServer();
        cancel(main, "pw7");
        assertEquals("密码错误，无法注销", toast());
        assertTrue(app.hasToken());
        // A wrong password keeps both the token and the user's own data.
        assertEquals(1, own.getSortDataByCustdata().size());

        cancel(main, "pw6");
        assertEquals("账号已注销", toast());
        assertFalse(app.hasToken());
        assertTrue(own.getSortDataByCustdata().isEmpty());
        assertEquals(1, guest.getSortDataByCustdata().size());
        assertEquals(LoginActivity.class.getName(), next(main));
        // the server no longer knows the user
        assertFalse(pwdLogin(phone, "pw6").isFinishing());
        assertEquals("用户名或密码错误", toast());
    }

    @Test
    public void feedbackReachesServer() throws Exception {
        AppHost.login("13100000007");
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        type(feedback, R.id.feedback_title, "地图问题");
        type(feedback, R.id.feedback_content, "搜索结果太少");
        AppHost.pointAtFailingServer();
        submit(feedback, R.id.feedback_confirm);
        assertEquals("服务数据异常", toast());
        AppHost.pointAtServer();
        submit(feedback, R.id.feedback_confirm);
        assertEquals("提交成功，感谢您的反馈", toast());
        String all = String.valueOf(AppHost.server.feedbacks());
        // The server's feedback list prints each entry as a map, so the test looks for its fields
        // in that text.
        assertTrue(all, all.contains("username=13100000007, title=地图问题, content=搜索结果太少"));
    }

    // ------------------------------------------------------------------ helpers

    /** Destroys a screen whose code button counts down; the button shows the same text after. */
    private static void assertCountdownStopsAtDestroy(ActivityController<?> page, int button) {
        // The button text is read right after the screen is destroyed. Two seconds of app time
        // would move a running countdown on, so unchanged text shows that it stopped.
        page.pause().stop().destroy();
        String shown = AppHost.text(page.get(), button);
        AppHost.idle(2000);
        assertEquals(shown, AppHost.text(page.get(), button));
    }

    /** The Mine tab of a new MainActivity. */
    private static MainActivity mine() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_mine).performClick();
        // Gives the tab switch half a second of app time to show the Mine fragment.
        AppHost.idle(500);
        return main;
    }

    private static void cancel(MainActivity main, String pwd) {
        click(main, R.id.mine_cancellation);
        Dialog d = AppHost.dialog();
        ((EditText) d.findViewById(R.id.cancellation_password)).setText(pwd);
        // The count is taken before the click, so the wait ends only on a toast that the
        // cancellation itself shows.
        int n = ShadowToast.shownToastCount();
        click(d, R.id.cancellation_confirm);
        AppHost.idleUntil(() -> ShadowToast.shownToastCount() > n, 20000);
    }

    /** Password login through LoginActivity (agreement ticked); the screen after the answer. */
    private static LoginActivity pwdLogin(String phone, String pwd) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Switches the login screen from SMS code to password entry before the fields are filled.
        click(login, R.id.layout_change_pwd_mode);
        type(login, R.id.login_phone, phone);
        type(login, R.id.login_pwd, pwd);
        ((CheckBox) login.findViewById(R.id.checkbox_agree_service)).setChecked(true);
        submit(login, R.id.login_confirm);
        return login;
    }

    /** Sets a password on the server by SMS code (backpassword), as the find-password screen does. */
    private static void setPwd(String phone, String pwd) throws Exception {
        DataService s = ApiManager.getInstance().getDailyService();
        MediaType json = MediaType.parse("application/json");
        // Requests a code first, so that SmsGateway holds the code that findPwd then sends with
        // the new password.
        s.getCode(RequestBody.create(json, "{\"username\":\"" + phone + "\"}")).execute();
        s.findPwd(RequestBody.create(json, "{\"username\":\"" + phone + "\",\"numberscode\":\""
                + SmsGateway.lastCode(phone) + "\",\"password\":\"" + pwd + "\"}")).execute();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Clicks and waits until the screen shows a message or closes. */
    private static void submit(Activity a, int id) {
        // Taking the count before clicking means an earlier toast cannot end the wait. The wait
        // also ends if the screen finishes without a toast, and it gives up after 20 seconds of
        // app time.
        int n = ShadowToast.shownToastCount();
        click(a, id);
        AppHost.idleUntil(() -> a.isFinishing() || ShadowToast.shownToastCount() > n, 20000);
    }
}
