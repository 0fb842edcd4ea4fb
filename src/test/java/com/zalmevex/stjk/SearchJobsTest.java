/*
 * Robolectric tests of the map tab in MainActivity against the local BackendServer. run() picks an
 * engine button, types a keyword and searches, then waits up to 20 s for the data-list button and
 * returns the count text. area() switches to area mode and picks a region. save() opens the
 * finished run in ResultActivity and checks the stored rows. The two-argument main() briefly swaps
 * the server's newUser template, giving a test user a tight quota or data cap.
 */
package com.zalmevex.stjk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.zalmevex.stjk.AppHost.click;
import static com.zalmevex.stjk.AppHost.opening;
import static com.zalmevex.stjk.AppHost.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zalmevex.stjk.activities.LoginActivity;
import com.zalmevex.stjk.activities.ResultActivity;
import com.zalmevex.stjk.beans.BusinessBean;
import com.zalmevex.stjk.beans.CategoryBean;
import com.zalmevex.stjk.fragments.MajorFragment;
import com.zalmevex.stjk.networkconfig.Constants;
import com.zalmevex.stjk.utils.DataOperation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

/**
 * Searching on the map tab (MajorFragment): each engine and search mode, stopping and saving a
 * run, keyword and banner tips, the per-search quota and the per-run data cap.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

    private static MainActivity main(String phone) throws Exception {
        AppHost.pointAtServer();
        AppHost.login(phone);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idles a second after setup before the test drives the tab.
        AppHost.idle(1000);
        return a;
    }

    /** Logs in a new user whose rule is {@code rule}; other new users keep the server's rule. */
    private static MainActivity main(String phone, String rule) throws Exception {
        BackendServer server = AppHost.pointAtServer();
        // Reads the newUser template from the stub's JSON file and installs a copy carrying the
        // given rule. The finally block puts the original back even if login fails, so later new
        // users keep the server's rule.
        JsonObject newUser = new Gson().fromJson(new String(Files.readAllBytes(Paths.get("stubs/backend/backend.json")),
                "UTF-8"), JsonObject.class).getAsJsonObject("newUser");
        JsonObject tight = newUser.deepCopy();
        tight.add("rule", new Gson().fromJson(rule, JsonObject.class));
        server.set("newUser", tight);
        try {
            return main(phone);
        } finally {
            server.set("newUser", newUser);
        }
    }

    /**
     * Picks the engine, types the keyword, searches, types what is given into the field while the
     * run pages, and waits for the run to end; the count it shows.
     */
    private static String run(Activity a, int engine, String keyword, String... typedWhileRunning) {
        // engine is a view id such as R.id.major_gd, major_bd or major_tx.
        click(a, engine);
        EditText et = (EditText) a.findViewById(R.id.major_et);
        et.setText(keyword);
        a.findViewById(R.id.major_search).performClick();
        // Each text overwrites the field after the search has started, so the run must keep the
        // keyword it began with.
        for (String typed : typedWhileRunning) {
            et.setText(typed);
        }
        AppHost.idle(300);
        // The run is over once major_data_list shows. If that takes longer than 20 s, the count
        // text comes back prefixed, e.g. "still running: 数据采集中：20条...", so the failed assertion
        // shows the state.
        boolean ended = AppHost.idleUntil(() -> a.findViewById(R.id.major_data_list).isShown(), 20000);
        return (ended ? "" : "still running: ") + text(a, R.id.major_data_num);
    }

    /** Area mode from the mode menu; then, if given, province, city and district in the picker. */
    private static void area(Activity a, String... names) {
        click(a, R.id.major_type);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.spiner_tv2).performClick();
        AppHost.idle(200);
        // With no names the default district stays, e.g. 北京市东城区.
        if (names.length > 0) {
            click(a, R.id.major_select_area);
        }
        // Each name is matched by exact text in the newest picker dialog; after each pick,
        // AppHost.dialog() is expected to return the next level's dialog.
        for (String name : names) {
            AlertDialog d = (AlertDialog) AppHost.dialog();
            ListAdapter items = d.getListView().getAdapter();
            for (int i = 0; i < items.getCount(); i++) {
                if (name.equals(items.getItem(i))) {
                    shadowOf(d).clickOnItem(i);
                }
            }
            AppHost.idle(200);
        }
    }

    /** Saves the finished run; checks the Category row and that ResultActivity opens on it. */
    private static Map<String, String> save(Activity a, String category, int rows) {
        // Clicking the data list saves the run and opens ResultActivity. Its id must be the last
        // Category id, and the row must read "name engine count", e.g. "超市 高德地图 3".
        click(a, R.id.major_data_list);
        assertTrue(AppHost.idleUntil(() -> opening(a, ResultActivity.class), 5000));
        Activity result = AppHost.follow(a);
        DataOperation db = TheApplication.getCurrentApp().getLocalDataOperation();
        int id = result.getIntent().getIntExtra("theId", -1);
        assertEquals(db.getLastDataIdFromCategory(), id);
        CategoryBean c = db.getDataByCategory(String.valueOf(id));
        assertEquals(category, c.getCategory_name() + " " + c.getCategory_map() + " " + c.getCategory_num());
        List<BusinessBean> saved = db.getDataByBusiness("category_id", String.valueOf(id));
        assertEquals(rows, saved.size());
        // Place name to stored phone, used to check masking.
        Map<String, String> phones = new HashMap<>();
        for (BusinessBean b : saved) {
            phones.put(b.getName(), b.getPhone());
        }
        return phones;
    }

    @Test
    public void amapDistanceSearchAroundMapCentreSavesMaskedPhones() throws Exception {
        MainActivity a = main("13200000001");
        MapView map = (MapView) a.findViewById(R.id.major_map);
        // The distance search centres on the camera position set here.
        map.getMap().moveCamera(CameraUpdateFactory.newLatLng(new LatLng(22.541009, 114.055036))); // 福田区
        AppHost.idle(300);
        click(a, R.id.major_select_area);
        // Confirms the first wheel item, which the next assert reads as 5 km.
        AppHost.dialog().findViewById(R.id.select_distance_confirm).performClick(); // first wheel item
        AppHost.idle(300);
        assertEquals("附近5公里内", text(a, R.id.major_area));

        assertEquals("已采集：3条数据", run(a, R.id.major_gd, "超市"));
        // Changing the engine after a run does not change the list that gets saved.
        click(a, R.id.major_bd); // the engine of the next run; this run's list is saved
        Map<String, String> phones = save(a, "超市 高德地图 3", 3);
        // For a non-VIP user each number keeps its last four digits masked, and several numbers
        // are joined by ';'.
        assertEquals("0755-8792****;1869363****", phones.get("万客隆生活超市"));
        assertEquals("1893210****", phones.get("家家乐便利店"));
    }

    @Test
    public void baiduAreaSearchInPickedDistrictSavesFullPhonesForVip() throws Exception {
        MainActivity a = main("13200000002");
        // After the promotion and auth refresh, the saved numbers are stored in full.
        AppHost.server.setAuthType("13200000002", 1, "VIP会员");
        TheApplication.getCurrentApp().refreshUserAuth(a, null);
        assertTrue(AppHost.idleUntil(() -> TheApplication.getCurrentApp().getUserAuth().getAuthType() == 1, 5000));
        area(a, "广东省", "深圳市", "福田区");
        assertEquals("深圳市福田区", text(a, R.id.major_area));

        assertEquals("已采集：3条数据", run(a, R.id.major_bd, "酒店"));
        Map<String, String> phones = save(a, "酒店 百度地图 3", 3);
        assertEquals("13829747683;13539053549", phones.get("城市便捷酒店"));
        assertEquals("13882227093", phones.get("锦程快捷酒店"));
    }

    @Test
    public void tencentAreaSearchInDefaultDistrict() throws Exception {
        MainActivity a = main("13200000003");
        area(a);
        assertEquals("北京市东城区", text(a, R.id.major_area));
        assertEquals("已采集：5条数据", run(a, R.id.major_tx, "餐饮"));
        save(a, "餐饮 腾讯地图 5", 5);
    }

    @Test
    public void stopEndsTencentNearbyRunWithThePageInFlight() throws Exception {
        MainActivity a = main("13200000004");
        click(a, R.id.major_tx);
        ((EditText) a.findViewById(R.id.major_et)).setText("路"); // 43 within 15 km, 20 a page
        click(a, R.id.major_search);
        assertTrue(AppHost.idleUntil(() -> text(a, R.id.major_data_num).equals("数据采集中：20条..."), 5000));
        click(a, R.id.major_data_stop); // while the next page waits 500 ms
        AppHost.idleUntil(() -> a.findViewById(R.id.major_data_list).isShown(), 5000);
        // The page already in flight still lands after stop, so the count is 40, not 20 or all 43.
        assertEquals("已采集：40条数据", text(a, R.id.major_data_num));
        save(a, "路 腾讯地图 40", 40);
    }

    @Test
    public void runsKeepTheirKeywordWhenTheFieldIsEditedWhilePaging() throws Exception {
        MainActivity a = main("13200000010");
        // near the default point: 29 餐饮 (to Baidu) and 43 路 within 15 km, 23 餐饮 in 南山区;
        // 超市 has 10 and 7, so a later page of it is empty
        assertEquals("已采集：29条数据", run(a, R.id.major_bd, "餐饮", "超市"));
        save(a, "餐饮 百度地图 29", 29);
        assertEquals("已采集：43条数据", run(a, R.id.major_tx, "路", "超市"));
        area(a, "广东省", "深圳市", "南山区");
        assertEquals("已采集：23条数据", run(a, R.id.major_tx, "餐饮", "超市"));
    }

    @Test
    public void areaRunOfAKeywordFoundOnlyInOtherCitiesEnds() throws Exception {
        MainActivity a = main("13200000011");
        area(a); // 北京市东城区; 肠粉 is only in 深圳市
        assertEquals("已采集：0条数据", run(a, R.id.major_gd, "肠粉"));
        assertEquals("已采集：0条数据", run(a, R.id.major_bd, "肠粉"));
    }

    @Test
    public void tencentNearbyRunEndsWhenThePlaceSearchFails() throws Exception {
        MainActivity a = main("13200000012");
        // Only the place-search URL points at the failing server; everything else uses the working
        // one. The first run meets a 404 with no body, and the second an unreachable port that
        // ends with the no-response toast. The finally block restores the URL.
        AppHost.pointAtFailingServer(); // answers 404 with no body
        String failing = Constants.URL;
        AppHost.pointAtServer();
        try {
            Constants.TXPERIMETERSEARCH = failing;
            assertEquals("已采集：0条数据", run(a, R.id.major_tx, "超市"));
            Constants.TXPERIMETERSEARCH = "http://127.0.0.1:1/"; // nothing listens there
            assertEquals("已采集：0条数据", run(a, R.id.major_tx, "超市"));
            assertEquals("服务器无响应", AppHost.toast());
        } finally {
            Constants.TXPERIMETERSEARCH = AppHost.server.url();
        }
    }

    @Test
    public void closingTheMapTabReleasesItsLocationClient() throws Exception {
        AppHost.pointAtServer();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        AppHost.idle(500);
        // Reads MajorFragment's private location client by reflection: set while the activity
        // lives, null after destroy.
        Field client = MajorFragment.class.getDeclaredField("mlocationClient");
        client.setAccessible(true);
        Object major = null;
        // Keeps the last MajorFragment among the activity's fragments.
        for (Fragment f : c.get().getSupportFragmentManager().getFragments()) {
            major = f instanceof MajorFragment ? f : major;
        }
        assertNotNull(client.get(major));
        c.pause().stop().destroy();
        assertNull(client.get(major));
    }

    @Test
    public void runSavedAfterLoginFromTheMapTabGoesToTheUsersStore() throws Exception {
        AppHost.pointAtServer();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.idle(500);
        // Logged out, a search starts LoginActivity. After logging in on the same activity, the
        // next run is saved in that user's local store with 9 places.
        run(a, R.id.major_gd, "超市");
        assertTrue(opening(a, LoginActivity.class));
        shadowOf(a).clearNextStartedActivities();
        AppHost.login("13200000009");
        run(a, R.id.major_gd, "超市");
        save(a, "超市 高德地图 9", 9);
    }

    @Test
    public void keywordTipsAndBannerTip() throws Exception {
        MainActivity a = main("13200000005");
        // Banner text supplied by the server.
        assertEquals("新用户注册即送短信，开通VIP不限次数采集", text(a, R.id.major_tips));
        ((EditText) a.findViewById(R.id.major_et)).setText("五金");
        // Typing brings up two keyword tips after a short idle; choosing row 1 fills the field
        // with it.
        AppHost.idle(500);
        ListView tips = (ListView) a.findViewById(R.id.major_lv);
        assertEquals(2, tips.getAdapter().getCount());
        tips.performItemClick(null, 1, 1);
        assertEquals("五金建材", text(a, R.id.major_et));
    }

    @Test
    public void searchQuotaOfTheUsersRule() throws Exception {
        MainActivity a = main("13200000006", "{\"maxDataCount\":50,\"maxUseNumber\":1}");
        assertEquals("已采集：9条数据", run(a, R.id.major_gd, "超市"));
        // With maxUseNumber 1 the second search is refused: the count keeps the first run's 9, a
        // custom toast view explains why, and the server records one use.
        assertEquals("已采集：9条数据", run(a, R.id.major_gd, "五金")); // 7 if it ran
        TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast_text);
        assertEquals("您的搜索次数以达上限，请升级会员。", toast.getText().toString());
        assertEquals(1, AppHost.server.useNumber("13200000006"));
    }

    @Test
    public void perRunDataCapOfTheUsersRuleInEachEngine() throws Exception {
        MainActivity a = main("13200000007", "{\"maxDataCount\":20,\"maxUseNumber\":-1}");
        // 30 places within 15 km, 23 in 南山区: each engine's run stops at 20
        assertEquals("已采集：20条数据", run(a, R.id.major_gd, "餐饮"));
        assertEquals("已采集：20条数据", run(a, R.id.major_bd, "餐饮"));
        assertEquals("已采集：20条数据", run(a, R.id.major_tx, "餐饮"));
        area(a, "广东省", "深圳市", "南山区");
        assertEquals("已采集：20条数据", run(a, R.id.major_tx, "餐饮"));
    }
}
