/*
 * Drives the Mine tab of one MainActivity through logged-out, ordinary-member, VIP and
 * expired-token states against the replacement server. Each state change takes effect on the
 * server or in the application, then reopen() leaves and returns to the tab to force a redraw,
 * waiting for a chosen mine_lable text as the sign the redraw landed. opens() reports which
 * activity a single click starts.
 */
package com.zalmevex.stjk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmevex.stjk.activities.AboutActivity;
import com.zalmevex.stjk.activities.FeedbackActivity;
import com.zalmevex.stjk.activities.LoginActivity;
import com.zalmevex.stjk.activities.MySmsActivity;
import com.zalmevex.stjk.activities.VipActivity;
import com.zalmevex.stjk.networkconfig.ApiManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/** The Mine tab in MainActivity: account, VIP state, SMS balance and its entries. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    private MainActivity main;

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private int icon() {
        // The resource id the VIP icon was loaded from, compared against the mipmap ids.
        return shadowOf(((ImageView) main.findViewById(R.id.mine_vip_icon)).getDrawable()).getCreatedFromResId();
    }

    /** Leaves the tab and comes back, which redraws it from the server. */
    private void reopen(String until) {
        main.findViewById(R.id.main_home).performClick();
        main.findViewById(R.id.main_mine).performClick();
        AppHost.idle(200);
        // The wait's result is not asserted; a label that never arrives shows up in the checks
        // after it.
        AppHost.idleUntil(() -> text(R.id.mine_lable).equals(until), 10000);
    }

    private String opens(int id) {
        // Empties the queue so the result reflects only this click.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drop what the screen started before
        }
        main.findViewById(id).performClick();
        AppHost.idle(100);
        Intent next = shadowOf(main).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void accountVipStateBalanceAndEntries() throws Exception {
        BackendServer server = AppHost.pointAtServer();
        TheApplication.getCurrentApp().setAppState(1); // as the splash sets it from the server
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        reopen("立即登录");
        assertEquals("马上登录", text(R.id.mine_phone));
        assertFalse(main.findViewById(R.id.mine_sms_show).isShown());
        // Logged out, the VIP entry leads to login.
        assertEquals(LoginActivity.class.getName(), opens(R.id.mine_openvip));

        AppHost.login("13400000006");
        // one text sent through the app's client, so the balance is not the new user's 20
        ApiManager.getInstance().getDailyService().sendSms(TheApplication.getCurrentApp().getToken(), RequestBody.create(
                MediaType.parse("application/json"), "{\"phones\":\"13400000061\",\"content\":\"到店有礼\"}")).execute();
        reopen("开通VIP");
        assertEquals("13400000006", text(R.id.mine_phone));
        assertEquals("普通会员", text(R.id.mine_isvip));
        assertEquals("免费体验", text(R.id.mine_vip_desc));
        assertEquals("普通会员无法采集各种客户资源", text(R.id.mine_vip_time));
        // A new user's 20 texts minus the one sent above leaves 19.
        assertEquals("剩余19条", text(R.id.mine_sms_num));
        assertTrue(main.findViewById(R.id.mine_sms_show).isShown());
        assertEquals(R.mipmap.no_vip_icon, icon());

        // Makes the user a VIP on the server; the tab shows it only after reopen.
        server.setAuthType("13400000006", 1, "VIP会员");
        reopen("立即续费");
        assertEquals("VIP会员", text(R.id.mine_isvip));
        assertTrue(text(R.id.mine_vip_time).matches("会员到期：\\d{4}-\\d{2}-\\d{2}"));
        assertEquals(R.mipmap.vip_icon, icon());

        assertEquals(MySmsActivity.class.getName(), opens(R.id.mine_sms));
        assertEquals(VipActivity.class.getName(), opens(R.id.mine_openvip));
        assertEquals(FeedbackActivity.class.getName(), opens(R.id.mine_feedback));
        assertEquals(AboutActivity.class.getName(), opens(R.id.mine_about));

        // Counted first so the wait below looks for a toast shown after this point.
        int n = ShadowToast.shownToastCount();
        TheApplication.getCurrentApp().setToken("expired"); // the refresh fails
        reopen("立即续费");
        assertTrue(AppHost.idleUntil(() -> ShadowToast.shownToastCount() > n, 10000));
        assertEquals("登录已失效，请重新登录", AppHost.toast());
    }
}
