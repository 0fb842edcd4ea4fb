/*
 * Robolectric tests of the SMS-package and VIP purchase screens, run against the local
 * BackendServer. Each test waits for the price list to load and then calls pay(). pay() selects a
 * row, checks the price in the pay bar, presses confirm and waits for the failure toast. It
 * compares the server's order list before and after, so each payment must add exactly one order,
 * owned by the logged-in user and with payType "2".
 */
package com.zalmevex.stjk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmevex.stjk.activities.BuySmsActivity;
import com.zalmevex.stjk.activities.LoginActivity;
import com.zalmevex.stjk.activities.VipActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

/** Buying an SMS package and opening VIP: order created on the server, Alipay answers unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseJobsTest {

    private BackendServer server;

    @Before
    public void setUp() {
        // Both orders() and balance() read through the handle returned here.
        server = AppHost.pointAtServer();
    }

    /** The price in the pay bar (the list rows use the same id). */
    private static String price(Activity a) {
        // List rows reuse the price id, so the lookup starts at the confirm button's parent to
        // reach the pay bar's own price view rather than the first row's.
        View bar = (View) a.findViewById(R.id.buy_sms_confirm).getParent();
        return ((TextView) bar.findViewById(R.id.buy_sms_price)).getText().toString();
    }

    private List<Map<String, Object>> orders() {
        return server.orders();
    }

    /** Picks row {@code pick}, pays and returns the order it made. */
    private Map<String, Object> pay(Activity a, int pick, String price) throws Exception {
        ListView lv = (ListView) a.findViewById(R.id.buy_sms_lv);
        // Selecting by position should move the pay bar to that row's price, which the next line
        // checks.
        lv.performItemClick(null, pick, pick);
        assertEquals(price, price(a));
        // The new order is expected at index before, so the server list must keep insertion order
        // and gain no other order during the payment.
        int before = orders().size();
        a.findViewById(R.id.buy_sms_confirm).performClick();
        // The activity must not finish after a failed payment.
        AppHost.idleUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        List<Map<String, Object>> after = orders();
        assertEquals(before + 1, after.size());
        Map<String, Object> order = after.get(before);
        // The order's uid is the logged-in user's numeric id, compared as a string.
        assertEquals(String.valueOf(TheApplication.getCurrentApp().getUserAuth().getUserid()), order.get("uid"));
        assertEquals("2", order.get("payType"));
        return order;
    }

    @Test
    public void buySmsPackage() throws Exception {
        BuySmsActivity a = Robolectric.buildActivity(BuySmsActivity.class).setup().get();
        ListView lv = (ListView) a.findViewById(R.id.buy_sms_lv);
        // Three packages; the first is preselected, so the bar reads 10.00 before any click.
        assertTrue(AppHost.idleUntil(() -> lv.getCount() == 3, 10000));
        assertEquals("10.00", price(a));
        // no token: to login, no order
        int before = orders().size();
        a.findViewById(R.id.buy_sms_confirm).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        AppHost.idle(300);
        assertEquals(before, orders().size());

        AppHost.login("13400000004");
        // Row 1 costs 45.00 and carries product id 202. The user's SMS balance is still expected
        // to be 20 after the unpaid order.
        assertEquals("202", pay(a, 1, "45.00").get("pid"));
        assertEquals(20, server.balance("13400000004"));
    }

    @Test
    public void openVipGroupedPrices() throws Exception {
        AppHost.login("13400000005");
        VipActivity a = Robolectric.buildActivity(VipActivity.class).setup().get();
        ListView lv = (ListView) a.findViewById(R.id.buy_sms_lv);
        assertTrue(AppHost.idleUntil(() -> lv.getCount() == 4, 10000));
        List<String> head = AppHost.texts(lv.getAdapter().getView(0, null, lv));
        assertEquals("[VIP会员, 不限搜索次数，导出通讯录，号码完整显示]", head.toString());
        // Row 2 also lists its original price.
        assertTrue(AppHost.texts(lv.getAdapter().getView(2, null, lv)).contains("原价￥294.00"));
        // the first price, not the group head, is preselected; the head cannot be picked
        assertEquals("68.00", price(a));
        // The group head at position 0 cannot be selected, so clicking it leaves 68.00 in the bar.
        lv.performItemClick(null, 0, 0);
        assertEquals("68.00", price(a));
        // Row 2 costs 168.00 and maps to product 102.
        assertEquals("102", pay(a, 2, "168.00").get("pid"));
    }
}
