/*
 * Robolectric tests of the records tab. records() logs in, writes one Category row and one
 * Business row per keyword straight into the local database, then opens MainActivity on the
 * records tab. Pressing record_mv once enters multi-select, check() ticks rows, and a second press
 * deletes the ticked runs. saved() then reads back what remains in the database.
 */
package com.zalmevex.stjk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.zalmevex.stjk.AppHost.click;
import static com.zalmevex.stjk.AppHost.opening;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.zalmevex.stjk.activities.ResultActivity;
import com.zalmevex.stjk.beans.CategoryBean;
import com.zalmevex.stjk.utils.DataOperation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The records tab (RecordFragment): the saved runs, opening one, deleting several. */
@RunWith(RobolectricTestRunner.class)
public class RecordJobsTest {

    /**
     * Set by records(), so save() and saved() work only after it has run.
     */
    private DataOperation db;

    /** Logs in, saves one run per keyword (one place each) and opens the records tab. */
    private MainActivity records(String phone, String... keywords) throws Exception {
        AppHost.pointAtServer();
        AppHost.login(phone);
        db = TheApplication.getCurrentApp().getLocalDataOperation();
        for (String k : keywords) {
            // Runs are written in keyword order, but the tab lists the newest first, so row 0
            // holds the last keyword.
            save(k);
        }
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(a, R.id.main_record);
        return a;
    }

    private void save(String keyword) {
        // Each run has a count of "1" and exactly one Business row, linked to the Category row
        // just inserted through getLastDataIdFromCategory.
        db.addCategoryData("Category", keyword, "2024年-05月01日-10时00分00秒 周三", "高德地图", "", "1");
        db.addBusinessData("Business", db.getLastDataIdFromCategory(), keyword + "店", "南山区", "1380013****",
                "0", "0", "0", "0", "0", "0", "1", "22.5", "113.9");
    }

    private static void check(Activity a, int row) {
        ((ListView) a.findViewById(R.id.data_lv)).getChildAt(row).findViewById(R.id.category_list_cb).performClick();
        AppHost.idle(100);
    }

    private List<String> saved() {
        List<String> names = new ArrayList<>();
        for (CategoryBean c : db.searchCategoryAll()) {
            // Each entry is the category name followed by its Business row count, e.g. "超市1" for a
            // kept run with its one place.
            names.add(c.getCategory_name() + db.getDataByBusiness("category_id", String.valueOf(c.getId())).size());
        }
        return names;
    }

    @Test
    public void listOpenAndMultiDelete() throws Exception {
        MainActivity a = records("13200000101", "餐饮", "超市", "酒店");
        List<String> shown = AppHost.texts(a.findViewById(R.id.data_lv));
        assertTrue(shown.toString(), shown.containsAll(List.of("酒店", "超市", "餐饮", "高德地图")));

        ListView list = (ListView) a.findViewById(R.id.data_lv);
        // Row 1 of three is the middle run; ResultActivity must receive that run's id as the
        // "theId" extra.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertTrue(AppHost.idleUntil(() -> opening(a, ResultActivity.class), 5000));
        Activity result = AppHost.follow(a);
        assertEquals(db.searchCategoryAll().get(1).getId(), result.getIntent().getIntExtra("theId", -1));

        // Rows 0 and 2 are the newest and oldest runs (酒店 and 餐饮). Deleting them must also remove
        // their Business rows, which belong to categories 1 and 3.
        click(a, R.id.record_mv);
        check(a, 0);
        check(a, 2);
        click(a, R.id.record_mv);
        assertEquals(List.of("超市1"), saved());
        assertEquals(1, ((ListView) a.findViewById(R.id.data_lv)).getAdapter().getCount());
        assertEquals(0, db.getDataByBusiness("category_id", "1").size() + db.getDataByBusiness("category_id", "3").size());
    }

    @Test
    public void secondDeleteRemovesOnlyTheCheckedRow() throws Exception {
        MainActivity a = records("13200000102", "餐饮", "超市", "酒店");
        click(a, R.id.record_mv);
        check(a, 2);
        click(a, R.id.record_mv);
        // Two runs are added after the first delete. Switching to home and back reloads the list
        // with 火锅 at row 0. The second delete must remove only that row and keep the three others.
        save("五金");
        save("火锅");
        click(a, R.id.main_home);
        click(a, R.id.main_record); // list: 火锅, 五金, 酒店, 超市
        click(a, R.id.record_mv);
        check(a, 0);
        click(a, R.id.record_mv);
        assertEquals(List.of("五金1", "酒店1", "超市1"), saved());
    }
}
