/*
 * Robolectric tests for the customer tab, the add and edit screen, the batch screen, mass texting
 * and the contacts cleaner, run against the replacement server. Most tests log in as their own
 * phone number and seed customers straight into the local database. They then build MainActivity,
 * drive it by clicks and check both the rendered list and the stored CustdataBean fields.
 * Activities started for a result are not launched on their own: child() builds the requested
 * screen and records its request code in requestCodes, and back() later hands the finished child's
 * result to its parent with that code. Dialogs and sheets are read through AppHost.dialog() after
 * AppHost.idle has let queued work run.
 */
package com.zalmevex.stjk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.zalmevex.stjk.AppHost.click;
import static com.zalmevex.stjk.AppHost.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.qiantao.coordinatormenu.CoordinatorMenu;
import com.zalmevex.stjk.activities.CleanPhoneActivity;
import com.zalmevex.stjk.activities.DataHandleActivity;
import com.zalmevex.stjk.activities.EditActivity;
import com.zalmevex.stjk.activities.MassTextingActivity;
import com.zalmevex.stjk.beans.CustdataBean;
import com.zalmevex.stjk.fragments.DataFragment;
import com.zalmevex.stjk.fragments.RecordFragment;
import com.zalmevex.stjk.utils.DataOperation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import backend.SmsGateway;
import jxl.Workbook;

/** The customer library: the customer tab (DataFragment), EditActivity and DataHandleActivity. */
@RunWith(RobolectricTestRunner.class)
public class LibraryJobsTest {

    /**
     * The application as it stands after setUp; db() reaches the local database through it.
     */
    private TheApplication app;
    /**
     * Request code per child built by child(), read by back(); JUnit makes a new test instance for
     * each test, so the map starts empty every time.
     */
    private final Map<Activity, Integer> requestCodes = new HashMap<>();

    @Before
    public void setUp() throws Exception {
        // The server is pointed at first, before the application is read and before any screen is
        // built.
        AppHost.pointAtServer();
        app = TheApplication.getCurrentApp();
        AppHost.forgetFileRoots();
    }

    @Test
    public void statusTabsAndFilters() throws Exception {
        // Seeds statuses "0", "1" and "3" with isPhone "0", "1" and "0"; the list shows the newest
        // first, hence 丙,乙,甲.
        AppHost.login("13300000011");
        customer("甲五金", "13300001011", "0", "0");
        customer("乙五金", "13300001012", "1", "1");
        customer("丙五金", "0755-1234567", "3", "0");
        View tab = customerTab().getView();
        assertEquals("丙五金,乙五金,甲五金", names(tab));
        TabLayout tl = (TabLayout) tab.findViewById(R.id.data_tl);
        // Expected names per tab: tab 0 lists everyone, and tab i lists status i-1 for these
        // seeds, so tab 1 shows 甲 ("0"), tab 2 shows 乙 ("1"), tab 4 shows 丙 ("3"), and tabs 3 and
        // 5 show nobody.
        String[] shown = {"丙五金,乙五金,甲五金", "甲五金", "乙五金", "", "丙五金", ""};
        // Walks from the last tab down so every step is a real change of selection and the loop
        // ends back on tab 0.
        for (int i = 5; i >= 0; i--) {
            tl.getTabAt(i).select();
            AppHost.idle(100);
            assertEquals(tl.getTabAt(i).getText().toString(), shown[i], names(tab));
            // The empty-list tip must be visible exactly when a tab lists nobody.
            assertEquals(shown[i].isEmpty() ? View.VISIBLE : View.GONE, tab.findViewById(R.id.data_tips).getVisibility());
        }
        click(tab, R.id.data_screen);
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.menu1).performClick(); // not called yet
        popup.findViewById(R.id.yes_sign).performClick();
        AppHost.idle(100);
        // After the filter, 丙 and 甲 remain, both seeded with isPhone "0", while 乙 with isPhone "1"
        // drops out.
        assertEquals("丙五金,甲五金", names(tab));
    }

    @Test
    public void addEditRemarksAndStatus() throws Exception {
        AppHost.login("13300000012");
        customer("甲五金", "13300001013", "0", "1");
        DataFragment df = customerTab();
        View tab = df.getView();
        Activity main = df.getActivity();
        // The add button opens a popup whose first entry starts EditActivity for a result.
        click(tab, R.id.data_add);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.menu1).performClick();
        EditActivity edit = (EditActivity) child(main);
        assertEquals("添加客户", text(edit, R.id.edit_title));
        fill(edit, "乙五金", "二路2号", "13300001014\n12345");
        // A second line of "12345" is rejected: the screen stays open and shows the format toast.
        assertFalse(edit.isFinishing());
        assertEquals("号码格式错误", ShadowToast.getTextOfLatestToast());
        fill(edit, "乙五金", "二路2号", "13300001014\n0755-2345678");
        back(main, edit);
        assertEquals("乙五金,甲五金", names(tab));
        assertEquals("13300001014;0755-2345678", find("乙五金").getPhone());
        click(tab, R.id.data_add);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.menu1).performClick();
        edit = (EditActivity) child(main);
        fill(edit, "甲五金", "三路3号", "13300001015");
        back(main, edit);
        assertEquals("乙五金,甲五金", names(tab)); // a second customer of the same name is refused
        // The refused duplicate leaves the first 甲's number unchanged.
        assertEquals("13300001013", find("甲五金").getPhone());

        View sheet = sheet((ListView) tab.findViewById(R.id.data_lv), 1);
        sheet.findViewById(R.id.detail_dialog2_edit).performClick();
        edit = (EditActivity) child(main);
        assertEquals("客户信息编辑", text(edit, R.id.edit_title));
        // The stored ";" comes back as a line break in the phone field.
        assertEquals("13300001014\n0755-2345678", text(edit, R.id.edit_phone));
        // Saving a single number replaces both stored numbers.
        fill(edit, "乙五金", "二路8号", "13300001014");
        back(main, edit);
        assertEquals("二路8号", find("乙五金").getAddress());
        assertEquals("13300001014", find("乙五金").getPhone());

        sheet.findViewById(R.id.detail_dialog2_remarks).performClick();
        View remarks = AppHost.dialog().getWindow().getDecorView();
        ((EditText) remarks.findViewById(R.id.remarks_dialog_name)).setText("王经理");
        ((EditText) remarks.findViewById(R.id.remarks_dialog_remarks)).setText("下周回电");
        remarks.findViewById(R.id.remarks_dialog_confirm).performClick();
        // The contact name and remark are joined by a full-width comma, both on the open sheet and
        // in storage.
        assertEquals("王经理，下周回电", text(sheet, R.id.detail_dialog2_marks));
        assertEquals("王经理，下周回电", find("乙五金").getRemarks());
        sheet = sheet((ListView) tab.findViewById(R.id.data_lv), 2);
        sheet.findViewById(R.id.detail_dialog2_state4).performClick();
        assertEquals("3", find("甲五金").getStatus());
        sheet.findViewById(R.id.detail_dialog2_state1).performClick();
        assertEquals("0", find("甲五金").getStatus());
        // 甲 was seeded with isPhone "1", so choosing the first state also resets isPhone to "0".
        assertEquals("0", find("甲五金").getIsPhone());
    }

    @Test
    public void searchSideMenuBatchJobsAndSmsReplies() throws Exception {
        AppHost.login("13300000013");
        // App state 1 is set by hand, as the splash screen would set it from the server.
        app.setAppState(1);
        customer("甲五金", "13300001016", "0", "0");
        customer("乙五金", "13300001017", "0", "0");
        customer("丙建材", "0755-3456789", "0", "0");
        DataFragment df = customerTab();
        View tab = df.getView();
        Activity main = df.getActivity();
        click(tab, R.id.search_view);
        DataHandleActivity dh = (DataHandleActivity) child(main);
        ((EditText) dh.findViewById(R.id.data_handle_et)).setText("五金");
        click(dh, R.id.data_handle_search);
        // "五金" matches 乙 and 甲 but not 丙建材; results are newest first.
        assertEquals("乙五金,甲五金", names(dh.findViewById(R.id.data_handle_lv)));

        click(tab, R.id.data_menu);
        assertTrue(((CoordinatorMenu) tab.findViewById(R.id.data_menu_layout)).isOpened());
        click(tab, R.id.data_delete_contacts);
        // The cleaner is started with a plain start, not for a result, so it is read from the
        // plain queue.
        assertEquals(CleanPhoneActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        click(tab, R.id.data_export_excel_contacts);
        dh = (DataHandleActivity) child(main);
        ListView lv = (ListView) dh.findViewById(R.id.data_handle_lv);
        assertEquals("丙建材,乙五金,甲五金", names(lv));
        click(dh, R.id.data_handle_select_all);
        assertEquals("3", text(dh, R.id.data_handle_select_num));
        // Taken before the export so the time stamped into the file name can be bounded.
        long before = System.currentTimeMillis();
        click(dh, R.id.data_handle_into_form);
        File[] files = dh.getExternalFilesDir("kh_export").listFiles();
        SimpleDateFormat stamp = new SimpleDateFormat("'商徒聚客-'yyyyMMddHHmmss'.xls'"); // 24-hour clock, padded
        // The file name is read as GMT+8 time so it compares with System.currentTimeMillis.
        stamp.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        long t = stamp.parse(files[0].getName()).getTime();
        // The lower bound allows a second of slack because the name keeps whole seconds only.
        assertTrue(files[0].getName(), t > before - 1000 && t <= System.currentTimeMillis());
        // Four rows: one heading row plus the three customers.
        assertEquals(4, Workbook.getWorkbook(files[0]).getSheet("商徒聚客").getRows());
        // Exported customers are marked with isForm "1".
        assertEquals("1", find("丙建材").getIsForm());
        // The share goes out through a chooser, so the real share intent sits in its EXTRA_INTENT.
        Intent share = shadowOf(dh).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/vnd.ms-excel", share.getType());

        // Select all now clears the three ticks; ticking row 0 selects 丙 alone; inverting leaves 乙
        // and 甲, which gives 2.
        click(dh, R.id.data_handle_select_all);
        lv.getChildAt(0).findViewById(R.id.data_handle_cb).performClick();
        click(dh, R.id.data_handle_select_back);
        assertEquals("2", text(dh, R.id.data_handle_select_num));
        click(dh, R.id.data_handle_send_sms);
        MassTextingActivity mt = (MassTextingActivity) child(dh);
        // Numbers are listed one per line in list order, 乙 then 甲.
        assertEquals("13300001017\n13300001016", text(mt, R.id.mass_texting_phone));
        ((EditText) mt.findViewById(R.id.mass_texting_content)).setText("新品到店");
        click(mt, R.id.mass_texting_preview);
        AppHost.idleUntil(() -> AppHost.dialog() != null, 3000);
        AppHost.dialog().findViewById(R.id.sms_send).performClick();
        AppHost.idleUntil(() -> "1".equals(find("甲五金").getIsSms()), 3000);
        mt.findViewById(R.id.mass_texting_back).performClick();
        back(dh, mt);
        // Customers in the send move to status "1"; 丙 was not ticked, so its isSms stays "0".
        assertEquals("1", find("乙五金").getStatus());
        assertEquals("1", find("甲五金").getStatus());
        assertEquals("0", find("丙建材").getIsSms());

        // The batch list has no header, so position 1 is 乙.
        lv.performItemClick(null, 1, 1);
        AppHost.idle(100);
        AppHost.dialog().findViewById(R.id.detail_dialog2_state5).performClick(); // 乙: deal closed
        assertEquals("4", find("乙五金").getStatus());
        // Replies from 甲 and 乙 are queued on the SMS gateway for the next sync.
        SmsGateway.deliverReply("13300001016", "有兴趣");
        SmsGateway.deliverReply("13300001017", "好的");
        customerTab(); // the reply sync runs as the customer tab comes up
        // A reply moves 甲 from "1" to "3"; 丙 sent nothing and stays "0".
        assertTrue(AppHost.idleUntil(() -> "3".equals(find("甲五金").getStatus()), 3000));
        assertEquals("4", find("乙五金").getStatus()); // a closed deal stays closed
        assertEquals("0", find("丙建材").getStatus());

        click(dh, R.id.data_handle_select_back); // only 丙 left checked
        // Deleting 丙 also resets the selection count to 0.
        click(dh, R.id.data_handle_del);
        assertEquals("乙五金,甲五金", names(lv));
        assertEquals("0", text(dh, R.id.data_handle_select_num));
        click(dh, R.id.data_handle_select_all);
        click(dh, R.id.data_handle_del);
        assertEquals("", names(lv));
        assertEquals("0", text(dh, R.id.data_handle_select_num));
        click(dh, R.id.data_handle_back1);
        back(main, dh);
        // The customer tab, refreshed through back(), shows the empty library too.
        assertEquals("", names(tab));
    }

    @Test
    public void tabsFollowTheLoggedInUsersStore() throws Exception {
        AppHost.login("13300000014");
        customer("甲五金", "13300001018", "0", "0");
        // One Category row for the current user, which the record tab should list.
        db().addCategoryData("Category", "五金", "2024年-05月01日-10时00分00秒 周三", "高德地图", "", "0");
        DataFragment df = customerTab();
        MainActivity main = (MainActivity) df.getActivity();
        click(main, R.id.main_record);
        View records = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof RecordFragment).findFirst().get().getView();
        assertEquals(1, ((ListView) records.findViewById(R.id.data_lv)).getCount());
        // Switches user without rebuilding MainActivity, so the same fragments must reload for the
        // new store.
        AppHost.login("13300000015");
        click(main, R.id.main_customer);
        assertEquals("", names(df.getView()));
        click(main, R.id.main_record);
        assertEquals(0, ((ListView) records.findViewById(R.id.data_lv)).getCount());
    }

    @Test
    public void massTextMarksOnlyTheRowsOfThatSend() throws Exception {
        AppHost.login("13300000016");
        app.setAppState(1);
        customer("甲五金", "13300001019", "0", "0");
        customer("乙五金", "13300001020", "0", "0");
        // List order is 乙 then 甲, so row 1 is 甲.
        DataHandleActivity dh = batch(); // 乙, 甲
        tick(dh, 1);
        click(dh, R.id.data_handle_send_sms);
        MassTextingActivity mt = (MassTextingActivity) child(dh);
        // An abandoned send must leave no isSms mark behind.
        mt.findViewById(R.id.mass_texting_back).performClick(); // back without sending
        back(dh, mt);
        // Unticks 甲 and ticks 乙, so the send goes to 乙 alone.
        tick(dh, 1);
        tick(dh, 0);
        sendMassText(dh);
        assertEquals("1", find("乙五金").getIsSms());
        assertEquals("0", find("甲五金").getIsSms());
    }

    @Test
    public void massTextMarksOnlyMobilesAndKeepsStatusesPastAwaitingReply() throws Exception {
        AppHost.login("13300000017");
        app.setAppState(1);
        // 甲 is already at status "3".
        customer("甲五金", "13300001021", "3", "0");
        customer("乙五金", "13300001022", "0", "0");
        customer("丙建材", "0755-3456780", "0", "0");
        DataHandleActivity dh = batch();
        click(dh, R.id.data_handle_select_all);
        sendMassText(dh);
        assertEquals("1", find("甲五金").getIsSms());
        // Sending marks isSms but does not pull a status past awaiting reply back to "1", whereas
        // 乙 moves from "0" to "1"; the landline 丙 is not marked.
        assertEquals("3", find("甲五金").getStatus());
        assertEquals("1", find("乙五金").getStatus());
        assertEquals("0", find("丙建材").getIsSms());
    }

    @Test
    public void nameSearchStartsANewSelection() throws Exception {
        AppHost.login("13300000019");
        customer("甲五金", "13300001024", "0", "0");
        customer("乙五金", "13300001025", "0", "0");
        customer("丙建材", "13300001026", "0", "0");
        DataFragment df = customerTab();
        click(df.getView(), R.id.search_view);
        DataHandleActivity dh = (DataHandleActivity) child(df.getActivity());
        ((EditText) dh.findViewById(R.id.data_handle_et)).setText("五金");
        click(dh, R.id.data_handle_search);
        click(dh, R.id.data_handle_select_all);
        assertEquals("2", text(dh, R.id.data_handle_select_num));
        ((EditText) dh.findViewById(R.id.data_handle_et)).setText("建材");
        click(dh, R.id.data_handle_search);
        // A new search clears the previous ticks, so the delete that follows removes nothing and
        // 丙建材 stays.
        assertEquals("0", text(dh, R.id.data_handle_select_num));
        click(dh, R.id.data_handle_del);
        assertEquals(1, db().getDataByCustdataLike("name", "丙建材").size());
    }

    @Test
    public void callDialsTheOnlyNumberBehindAnEmptyFirstLine() throws Exception {
        AppHost.login("13300000020");
        DataFragment df = customerTab();
        Activity main = df.getActivity();
        click(df.getView(), R.id.data_add);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.menu1).performClick();
        EditActivity edit = (EditActivity) child(main);
        fill(edit, "甲五金", "一路1号", "\n13300001027"); // stored as ";13300001027"
        back(main, edit);
        sheet((ListView) df.getView().findViewById(R.id.data_lv), 1).findViewById(R.id.detail_dialog2_call).performClick();
        // The call button first asks for the call permission; the dial happens only after grant().
        grant(main);
        assertEquals("tel:13300001027", dialled(main));
        // The batch screen's sheet must dial the same number; its list has no header, so 0 is the
        // only customer.
        DataHandleActivity dh = batch();
        sheet((ListView) dh.findViewById(R.id.data_handle_lv), 0).findViewById(R.id.detail_dialog2_call).performClick();
        grant(dh);
        assertEquals("tel:13300001027", dialled(dh));
    }

    @Test
    public void deletingOneCustomerStartsANewSelection() throws Exception {
        AppHost.login("13300000021");
        customer("甲五金", "13300001028", "0", "0");
        customer("乙五金", "13300001029", "0", "0");
        customer("丙五金", "13300001030", "0", "0");
        // Rows are 丙, 乙, 甲, and row 1 (乙) is ticked.
        DataHandleActivity dh = batch(); // 丙, 乙, 甲
        tick(dh, 1);
        ListView lv = (ListView) dh.findViewById(R.id.data_handle_lv);
        sheet(lv, 0).findViewById(R.id.detail_dialog2_del).performClick();
        AppHost.idle(100);
        // Deleting a single customer from its sheet clears every tick.
        assertEquals("0", text(dh, R.id.data_handle_select_num));
        click(dh, R.id.data_handle_del); // 甲, now in 乙's old row, was never ticked
        assertEquals("乙五金,甲五金", names(lv));
    }

    @Test
    public void contactsCleanerReportsAFailedDelete() throws Exception {
        // Routes the contacts authority to LockedContacts so every delete batch fails.
        Robolectric.setupContentProvider(LockedContacts.class, ContactsContract.AUTHORITY);
        CleanPhoneActivity cp = Robolectric.buildActivity(CleanPhoneActivity.class).setup().get();
        grant(cp);
        ListView lv = (ListView) cp.findViewById(R.id.result_lv);
        // Ticks the one listed contact before asking to clean.
        lv.performItemClick(null, 0, 0);
        AppHost.idle(100);
        click(cp, R.id.result_screen);
        assertTrue(AppHost.idleUntil(() -> "通讯录清理失败".equals(ShadowToast.getTextOfLatestToast()), 3000));
        assertEquals(1, lv.getAdapter().getCount());
        // After the failure the contact is still listed and still counted as selected.
        assertEquals("1", text(cp, R.id.result_select_num));
    }

    private void customer(String name, String phone, String status, String isPhone) {
        // Only name, phone, isPhone and status vary; the address, the remaining flags and the
        // coordinates are fixed for every seeded customer.
        db().addCustdataData("Custdata", name, "一路1号", phone, isPhone, "0", "0", "0", status, "", "0", "22.5", "113.9");
    }

    private DataOperation db() {
        return app.getLocalDataOperation();
    }

    private CustdataBean find(String name) {
        // Takes the first match of a name query; it throws IndexOutOfBoundsException when nothing
        // matches.
        return db().getDataByCustdataLike("name", name).get(0);
    }

    private static DataFragment customerTab() {
        // A fresh MainActivity each call, so each call also runs whatever the customer tab does as
        // it comes up.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.idle(300);
        click(main, R.id.main_customer);
        return main.getCustomFragment();
    }

    /** The names the list shows, in order. */
    private static String names(View list) {
        // Accepts either a list or a view holding data_lv, skips header rows and returns "" when
        // nothing is listed.
        ListView lv = list instanceof ListView ? (ListView) list : (ListView) list.findViewById(R.id.data_lv);
        StringBuilder sb = new StringBuilder();
        for (int i = lv.getHeaderViewsCount(); i < lv.getCount(); i++) {
            sb.append(sb.length() == 0 ? "" : ",").append(((CustdataBean) lv.getItemAtPosition(i)).getName());
        }
        return sb.toString();
    }

    private static View sheet(ListView lv, int position) {
        // Positions count header rows, so data_lv needs 1 for its first customer.
        lv.performItemClick(null, position, lv.getItemIdAtPosition(position));
        AppHost.idle(100);
        return AppHost.dialog().getWindow().getDecorView();
    }

    private static void fill(EditActivity edit, String name, String address, String phone) {
        ((EditText) edit.findViewById(R.id.edit_name)).setText(name);
        ((EditText) edit.findViewById(R.id.edit_addrss)).setText(address);
        ((EditText) edit.findViewById(R.id.edit_phone)).setText(phone);
        // The phone field takes one number per line.
        click(edit, R.id.edit_keep);
    }

    /** The batch screen from the side menu, listing every customer. */
    private DataHandleActivity batch() throws Exception {
        DataFragment df = customerTab();
        // The side menu's export entry opens the batch screen for a result.
        click(df.getView(), R.id.data_export_excel_contacts);
        return (DataHandleActivity) child(df.getActivity());
    }

    private static void tick(DataHandleActivity dh, int row) {
        ((ListView) dh.findViewById(R.id.data_handle_lv)).getChildAt(row).findViewById(R.id.data_handle_cb).performClick();
        AppHost.idle(100);
    }

    /** Sends the ticked rows one mass text through MassTextingActivity and comes back. */
    private void sendMassText(DataHandleActivity dh) throws Exception {
        click(dh, R.id.data_handle_send_sms);
        MassTextingActivity mt = (MassTextingActivity) child(dh);
        ((EditText) mt.findViewById(R.id.mass_texting_content)).setText("新品到店");
        click(mt, R.id.mass_texting_preview);
        AppHost.idleUntil(() -> AppHost.dialog() != null, 3000);
        AppHost.dialog().findViewById(R.id.sms_send).performClick();
        // The send counts as done once the texting screen has started MainActivity; the assertion
        // fails after 5 seconds otherwise.
        assertTrue(AppHost.idleUntil(() -> AppHost.opening(mt, MainActivity.class), 5000));
        mt.findViewById(R.id.mass_texting_back).performClick();
        back(dh, mt);
    }

    /** Grants what the activity asked for last, as the system's permission dialog would. */
    private static void grant(Activity a) {
        // Throws NullPointerException if the activity has requested nothing.
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        shadowOf(a.getApplication()).grantPermissions(asked.requestedPermissions);
        // A zeroed int array means every result is PERMISSION_GRANTED, whose value is 0.
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        AppHost.idle(100);
    }

    /** What `a` opened the dialer with last. */
    private static String dialled(Activity a) {
        Intent i;
        do {
            // Drops every started intent before the first dial, and returns null when no dial was
            // started.
            i = shadowOf(a).getNextStartedActivity();
        } while (i != null && !Intent.ACTION_DIAL.equals(i.getAction()));
        return i == null ? null : i.getDataString();
    }

    /** An address book holding one contact the app added, whose provider rejects every batch. */
    public static class LockedContacts extends ResultJobsTest.Contacts {
        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // Returns the same single row whatever the query asks for.
            MatrixCursor c = new MatrixCursor(new String[]{Phone.RAW_CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER});
            c.addRow(new Object[]{1L, "ST-甲五金", "13300001031"});
            return c;
        }

        @Override
        public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> ops) throws OperationApplicationException {
            // Every batch fails, which is the failure the cleaner must report.
            throw new OperationApplicationException("batch rejected");
        }
    }

    /** Starts the activity `from` asked for last with a request code, as the system would. */
    private Activity child(Activity from) throws Exception {
        // Idles first so a start still queued on the main looper has been recorded.
        AppHost.idle(100);
        ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
        // The same start also sits in the plain queue; popping it keeps later
        // getNextStartedActivity checks from seeing it.
        shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> cls = Class.forName(next.intent.getComponent().getClassName()).asSubclass(Activity.class);
        // Built with the requesting intent so its extras reach the child; this fails if no start
        // for a result was recorded.
        Activity child = Robolectric.buildActivity(cls, next.intent).setup().get();
        requestCodes.put(child, next.requestCode);
        return child;
    }

    /** Hands the finished child's result back to `from`. */
    private void back(Activity from, Activity child) {
        assertTrue(child.isFinishing());
        // Throws NullPointerException when the child was not built by child(), since the stored
        // code would be null.
        shadowOf(from).callOnActivityResult(requestCodes.get(child), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        AppHost.idle(100);
    }
}
