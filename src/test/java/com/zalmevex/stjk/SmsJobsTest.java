/*
 * Drives the mass-texting and SMS-log screens under Robolectric against the local backend that
 * setUp points the app at, checking screen text, toasts, the server-side balance and the local
 * customer rows. Each test logs in a different phone number before it touches a screen. preview()
 * has to run before send(), because send() presses the button inside the preview dialog and then
 * waits for the toast raised by the send answer. Every expected cost is the server's message count
 * per recipient times the number of valid recipients.
 */
package com.zalmevex.stjk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.zalmevex.stjk.AppHost.text;
import static com.zalmevex.stjk.AppHost.toast;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalmevex.stjk.activities.MassTextingActivity;
import com.zalmevex.stjk.activities.MySmsActivity;
import com.zalmevex.stjk.activities.MySmsInfoActivity;
import com.zalmevex.stjk.beans.SmsLogBean;
import com.zalmevex.stjk.networkconfig.ApiManager;
import com.zalmevex.stjk.utils.DataOperation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/** Mass texting with preview and send; the SMS log and its detail. */
@RunWith(RobolectricTestRunner.class)
public class SmsJobsTest {

    /** 77 characters once the server's template wraps it: 2 messages per recipient. */
    private static final String LONG = "新品上市欢迎选购".repeat(8);
    /**
     * Set again before each test; the tests read balances from it to see what a send spent on the
     * server side.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = AppHost.pointAtServer();
    }

    /** Opens mass texting as DataHandleActivity does, types the content and shows the preview. */
    private MassTextingActivity preview(List<String> phones, List<String> ids) {
        // ArrayList makes the Serializable cast hold; the screen takes the phone list and the
        // customer id list under these two keys.
        Intent intent = new Intent().putExtra("thePhone", (Serializable) phones).putExtra("theCustIds", (Serializable) ids);
        MassTextingActivity a = Robolectric.buildActivity(MassTextingActivity.class, intent).setup().get();
        ((TextView) a.findViewById(R.id.mass_texting_content)).setText(LONG);
        a.findViewById(R.id.mass_texting_preview).performClick();
        // The dialog appears only once the server has answered the preview request, so the helper
        // waits for it, for at most 10 s.
        AppHost.idleUntil(() -> AppHost.dialog() != null, 10000);
        return a;
    }

    /**
     * Presses send in the dialog that preview() left open, then waits for a toast, which the tests
     * read as the server's answer to the send.
     */
    private static void send() {
        Dialog d = AppHost.dialog();
        d.findViewById(R.id.sms_send).performClick();
        AppHost.idleUntil(() -> ShadowToast.getLatestToast() != null, 10000);
    }

    /**
     * Adds a local customer row for the phone and returns its row id; the tests pass that id as a
     * customer id extra and read the row back by it after the send.
     */
    private static long customer(DataOperation db, String phone) {
        return db.addCustdataData("Custdata", "店" + phone, "", phone, "1", "0", "0", "0", "0", "", "0", "0", "0");
    }

    @Test
    public void massTextPreviewSendCostAndMarks() throws Exception {
        AppHost.login("13400000001");
        DataOperation db = TheApplication.getCurrentApp().getLocalDataOperation();
        long a = customer(db, "13400000011"), b = customer(db, "13400000012");
        MassTextingActivity act = preview(new ArrayList<>(Arrays.asList("13400000011", "13400000012")),
                new ArrayList<>(Arrays.asList("" + a, "" + b)));
        // The tip shows the server's template with the placeholder still unfilled.
        assertEquals("【商家通知】{content} 拒收请回复R", text(act, R.id.mass_texting_tip));
        assertEquals("13400000011\n13400000012", text(act, R.id.mass_texting_phone));
        assertEquals("2", text(act, R.id.mass_texting_phone_num));
        View d = AppHost.dialog().getWindow().getDecorView();
        // 2 recipients at 2 messages each gives the 4 in the title.
        assertEquals("预计消耗 4 条短信，短信内容如下：", text(d, R.id.sms_title));
        assertEquals("【商家通知】" + LONG + " 拒收请回复R", text(d, R.id.sms_content));

        send();
        assertEquals("发送成功，消耗 4 条短信", toast());
        // The account's 20 messages minus the 4 spent.
        assertEquals(16, server.balance("13400000001"));
        // A successful send marks every selected customer: both fields go from "0" to "1".
        for (long id : new long[]{a, b}) {
            assertEquals("1", db.getCustdataById("" + id).getIsSms());
            assertEquals("1", db.getCustdataById("" + id).getStatus());
        }
        // After a successful send the screen starts MainActivity with the customer fragment index
        // 2.
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("showCustomerFragment", 0));
        // Reads the log straight from the server through the app's own client; an empty JSON
        // object is enough as the body.
        String log = ApiManager.getInstance().getDailyService().getSmsLog(TheApplication.getCurrentApp().getToken(),
                RequestBody.create(MediaType.parse("application/json"), "{}")).execute().body().string();
        // The server lists the newest send first; here there is only one.
        SmsLogBean.DataBean entry = new Gson().fromJson(log, SmsLogBean.class).getData().get(0);
        assertEquals(4, entry.getActExpends());
        assertEquals(2, entry.getReceiverCount());
    }

    @Test
    public void massTextPastBalanceRefused() throws Exception {
        AppHost.login("13400000002");
        DataOperation db = TheApplication.getCurrentApp().getLocalDataOperation();
        long id = customer(db, "13400000020");
        List<String> phones = new ArrayList<>();
        // i runs from 20 to 30: 11 numbers, at 2 messages each 22, which is more than the 20 left.
        for (int i = 20; i < 31; i++) {
            phones.add("134000000" + i);
        }
        // Only one customer id for eleven phones; the refusal is judged on the phone count alone.
        MassTextingActivity act = preview(phones, new ArrayList<>(Arrays.asList("" + id)));
        assertEquals("预计消耗 22 条短信，短信内容如下：", text(AppHost.dialog().getWindow().getDecorView(), R.id.sms_title));
        send();
        // A refused send spends nothing, leaves the customer unmarked and starts no other screen.
        assertEquals("短信余额不足：本次需 22 条，剩余 20 条", toast());
        assertEquals(20, server.balance("13400000002"));
        assertEquals("0", db.getCustdataById("" + id).getIsSms());
        assertNull(shadowOf(act).getNextStartedActivity());
    }

    @Test
    public void smsLogListBalanceAndDetail() throws Exception {
        AppHost.login("13400000003");
        MySmsActivity empty = Robolectric.buildActivity(MySmsActivity.class).setup().get();
        // A fresh account has no log yet, so the empty-list tips view turns visible once the
        // answer arrives.
        assertTrue(AppHost.idleUntil(() -> empty.findViewById(R.id.my_sms_tips).getVisibility() == View.VISIBLE, 10000));

        // one valid and one bad number, sent through the app's client: 1 message spent, a remark
        ApiManager.getInstance().getDailyService().sendSms(TheApplication.getCurrentApp().getToken(),
                RequestBody.create(MediaType.parse("application/json"),
                        "{\"phones\":\"13400000031\\n1234\",\"content\":\"周末特价\"}")).execute();
        // A new screen instance is built because the first one loaded the log while it was still
        // empty.
        MySmsActivity log = Robolectric.buildActivity(MySmsActivity.class).setup().get();
        ListView lv = (ListView) log.findViewById(R.id.my_sms_lv);
        // "周末特价" in the template is 17 characters, one message for the single valid number, so the
        // balance is 20 − 1 = 19.
        AppHost.idleUntil(() -> lv.getCount() == 1 && text(log, R.id.my_sms_num).equals("19"), 10000);
        assertEquals("19", text(log, R.id.my_sms_num));
        assertEquals(View.GONE, log.findViewById(R.id.my_sms_tips).getVisibility());
        assertEquals(1, lv.getCount());

        // Taps the first and only row, which opens the detail screen for that send.
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        Activity info = AppHost.follow(log);
        assertEquals(MySmsInfoActivity.class, info.getClass());
        assertEquals("部分发送成功", text(info, R.id.sms_log_state_desc));
        assertEquals("1", text(info, R.id.sms_log_receiver_count));
        // The planned spend counts both numbers at 1 message each (2); the actual spend counts
        // only the valid one (1).
        assertEquals("2", text(info, R.id.sms_log_prev_expends));
        assertEquals("1", text(info, R.id.sms_log_act_expends));
        assertEquals("19", text(info, R.id.sms_log_sms_balance));
        assertEquals("【商家通知】周末特价 拒收请回复R", text(info, R.id.sms_log_contents));
        assertEquals("无效号码未发送：1234", text(info, R.id.sms_log_remark));
    }
}
