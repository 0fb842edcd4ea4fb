/*
 * Robolectric tests of ResultActivity, opened on a saved run given as the "theId" extra, and of
 * CleanPhoneActivity. seed() writes a run the way the map tab saves one, and open() starts the
 * activity on it. The tests drive selection, filtering, adding to the customer library,
 * spreadsheet export, contacts export and the per-row detail sheet, and check the flags each
 * action writes back to the Business rows. The address book is the in-memory Contacts provider
 * registered in setUp. contacts() reads it, and grant() answers runtime permission requests so the
 * guarded actions go on.
 */
package com.zalmevex.stjk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.zalmevex.stjk.AppHost.click;
import static com.zalmevex.stjk.AppHost.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmevex.stjk.activities.CleanPhoneActivity;
import com.zalmevex.stjk.activities.ResultActivity;
import com.zalmevex.stjk.activities.VipActivity;
import com.zalmevex.stjk.beans.BusinessBean;
import com.zalmevex.stjk.beans.CustdataBean;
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
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import jxl.Sheet;
import jxl.Workbook;

/** Results of a saved run (ResultActivity), its detail sheet, and the contacts cleaner. */
@RunWith(RobolectricTestRunner.class)
public class ResultJobsTest {

    /**
     * Used for the local database, the content resolver and refreshing the cached user auth.
     */
    private TheApplication app;

    @Before
    public void setUp() throws Exception {
        AppHost.pointAtServer();
        app = TheApplication.getCurrentApp();
        AppHost.forgetFileRoots();
        // Routes every contacts-authority URI the app uses to the Contacts class below, whose
        // state lives only in memory.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
    }

    @Test
    public void filterSelectAndAddToLibrary() throws Exception {
        AppHost.login("13300000001");
        // Three places; the middle one has an empty phone field.
        ResultActivity ra = open(seed("甲超市|一路1号|1330000****", "乙超市|二路2号|", "丙超市|三路3号|1330000****"));
        ListView lv = (ListView) ra.findViewById(R.id.result_lv);
        assertEquals("(3)", text(ra, R.id.result_num));
        // Ticks the phoneless middle row, so the selection counter reads 1.
        lv.getChildAt(1).findViewById(R.id.search_result_cb).performClick(); // 乙超市
        assertEquals("1", text(ra, R.id.result_select_num));
        // The phone filter hides that row and drops its selection, so the counter falls to 0
        // instead of counting a hidden pick.
        filter(ra, R.id.menu2); // has a phone
        assertEquals(2, lv.getAdapter().getCount());
        assertEquals("0", text(ra, R.id.result_select_num)); // 乙超市 is gone; nothing else was picked
        click(ra, R.id.result_select_all);
        assertEquals("2", text(ra, R.id.result_select_num));
        // result_select_back inverts the selection: two picked become none here, and none become
        // both at the second press below.
        click(ra, R.id.result_select_back);
        assertEquals("0", text(ra, R.id.result_select_num));
        click(ra, R.id.result_into_data);
        assertEquals("请选择要加入客户库的数据", ShadowToast.getTextOfLatestToast());
        click(ra, R.id.result_select_back);
        click(ra, R.id.result_into_data);
        // Adding runs in the background; waits up to 3 s for its toast.
        assertTrue(AppHost.idleUntil(() -> "已加入客户库".equals(ShadowToast.getTextOfLatestToast()), 3000));
        List<CustdataBean> lib = db().getSortDataByCustdata();
        assertEquals(2, lib.size());
        assertEquals("丙超市", lib.get(0).getName());
        // A place added straight from the list starts with status "0".
        assertEquals("0", lib.get(0).getStatus());
        // The popup keeps its earlier choices, so clicking menu2 again clears the phone filter
        // while menu1 keeps only rows not yet in the library. That leaves the phoneless 乙超市, which
        // was never added.
        filter(ra, R.id.menu2, R.id.menu1); // not yet in the library
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals("乙超市", ((BusinessBean) lv.getAdapter().getItem(0)).getName());
    }

    @Test
    public void xlsExportNamedWithTheTimeAndShared() throws Exception {
        AppHost.login("13300000002");
        int run = seed("甲超市|一路1号|1330000****", "乙超市|二路2号|");
        ResultActivity ra = open(run);
        click(ra, R.id.result_select_all);
        // The file name holds whole seconds, so its time may fall up to 999 ms before this
        // instant. Hence the check allows before - 1000: with before at x.400 and the file written
        // at x.600, the name parses to x.000.
        long before = Calendar.getInstance().getTimeInMillis();
        click(ra, R.id.result_into_form);
        File[] files = ra.getExternalFilesDir("kh_export").listFiles();
        assertEquals(1, files.length);
        // Parsing throws if the literal prefix or the .xls suffix does not match.
        SimpleDateFormat stamp = new SimpleDateFormat("'商徒聚客-'yyyyMMddHHmmss'.xls'"); // 24-hour clock, padded
        stamp.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        String name = files[0].getName();
        long t = stamp.parse(name).getTime();
        assertTrue(name, t > before - 1000 && t <= Calendar.getInstance().getTimeInMillis());
        Sheet sheet = Workbook.getWorkbook(files[0]).getSheet("商徒聚客");
        // One header row plus two data rows; column 0 holds names and column 2 phones, so cell
        // (2,1) is the first place's phone.
        assertEquals(3, sheet.getRows());
        assertEquals("名称", sheet.getCell(0, 0).getContents());
        assertEquals("乙超市", sheet.getCell(0, 2).getContents());
        assertEquals("1330000****", sheet.getCell(2, 1).getContents());
        // Exported rows get isForm "1"; index 1 is the second seeded place.
        assertEquals("1", db().getDataByBusiness("category_id", "" + run).get(1).getIsForm());
        // The export finishes by starting a chooser that wraps an ACTION_SEND of the file as a
        // content URI under the app's FileProvider authority.
        Intent chooser = shadowOf(ra).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("application/vnd.ms-excel", share.getType());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.zalmevex.stjk.fileprovider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith(name));
    }

    @Test
    public void contactsExportOnlyForVip() throws Exception {
        String me = "13300000003";
        AppHost.login(me);
        ResultActivity ra = open(seed("甲超市|一路1号|1330000****"));
        // For a non-VIP user the tips banner shows, and its button opens VipActivity.
        assertEquals(View.VISIBLE, ra.findViewById(R.id.result_tips).getVisibility());
        click(ra, R.id.result_to_vip);
        assertEquals(VipActivity.class.getName(), shadowOf(ra).getNextStartedActivity().getComponent().getClassName());
        click(ra, R.id.result_select_all);
        click(ra, R.id.result_into_mail);
        // The export asks for a permission first. Once it is granted, a non-VIP user only gets a
        // refusal toast, and no contact is written.
        grant(ra);
        assertEquals("VIP会员才能操作", ShadowToast.getTextOfLatestToast());
        assertEquals(0, contacts().size());

        // Promotes the user on the server, refreshes the cached auth and waits for authType 1
        // before opening a new run, where the banner is hidden.
        AppHost.server.setAuthType(me, 1, "VIP会员");
        app.refreshUserAuth(app, null);
        AppHost.idleUntil(() -> app.getUserAuth().getAuthType() == 1, 3000);
        // A phone field with two numbers separated by ';' gives one contact row per number, each
        // named "ST-" plus the place name.
        int run = seed("乙超市|二路2号|13300001002;0755-2345678", "丙超市|三路3号|13300001003");
        ra = open(run);
        assertEquals(View.GONE, ra.findViewById(R.id.result_tips).getVisibility());
        click(ra, R.id.result_select_all);
        click(ra, R.id.result_into_mail);
        grant(ra);
        assertTrue(AppHost.idleUntil(() -> "导出通讯录完毕".equals(ShadowToast.getTextOfLatestToast()), 3000));
        Map<String, String> book = contacts();
        assertEquals("ST-乙超市", book.get("13300001002"));
        assertEquals("ST-乙超市", book.get("0755-2345678"));
        assertEquals("ST-丙超市", book.get("13300001003"));
        // Index 0 is 乙超市; exported rows get isContacts "1".
        assertEquals("1", db().getDataByBusiness("category_id", "" + run).get(0).getIsContacts());
    }

    @Test
    public void detailSheetActions() throws Exception {
        String me = "13300000004";
        AppHost.login(me);
        AppHost.server.setAuthType(me, 1, "VIP会员");
        app.refreshUserAuth(app, null);
        AppHost.idleUntil(() -> app.getUserAuth().getAuthType() == 1, 3000);
        // The '&' in 甲&乙超市 tests the navigation URI's query. 丙超市's field starts with ';', so its
        // only number follows the separator, and seed gives it "0" in the phone column.
        int run = seed("甲&乙超市|一路1号|13300001004", "丙超市|三路3号|;13300001005");
        ResultActivity ra = open(run);
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        // Registers the package so the address action can offer that map app.
        shadowOf(ra.getPackageManager()).installPackage(amap);
        Dialog sheet = sheet(ra, 0);
        // Opening the sheet alone marks the row clicked.
        assertEquals("1", business(run).getIsClick());
        sheet.findViewById(R.id.detail_dialog_tel_show1).performClick();
        assertEquals("13300001004", ((ClipboardManager) ra.getSystemService(Activity.CLIPBOARD_SERVICE)).getText().toString());
        assertEquals("手机号已复制", ShadowToast.getTextOfLatestToast());
        sheet.findViewById(R.id.detail_dialog_address).performClick();
        // The address action shows a chooser dialog, and the entry is clicked by its text. The
        // resulting intent targets the installed package and carries the seeded coordinates.
        // poiname decodes back to the full name, so the '&' did not split the query.
        clickText(AppHost.dialog().getWindow().getDecorView(), "高德地图");
        Intent navi = shadowOf(ra).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", navi.getPackage());
        assertTrue(navi.getDataString(), navi.getDataString().contains("&lat=22.5&lon=113.9"));
        assertEquals("甲&乙超市", navi.getData().getQueryParameter("poiname"));

        // Texting opens ACTION_SENDTO with the first number and sets isSms on the row.
        sheet.findViewById(R.id.detail_dialog_sms).performClick();
        Intent sms = shadowOf(ra).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13300001004", sms.getDataString());
        assertEquals("1", business(run).getIsSms());

        sheet = sheet(ra, 1); // its one number after a leading separator
        // Calling waits for the permission, then dials the number found after the leading ';' and
        // sets isPhone on row 1.
        sheet.findViewById(R.id.detail_dialog_call).performClick();
        grant(ra);
        Intent dial = shadowOf(ra).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13300001005", dial.getDataString());
        assertEquals("1", db().getDataByBusiness("category_id", "" + run).get(1).getIsPhone());

        sheet = sheet(ra, 0);
        // Adding to the address book also goes through a permission request; the contact is named
        // "ST-" plus the unescaped name.
        sheet.findViewById(R.id.detail_dialog_book).performClick();
        grant(ra);
        assertEquals("ST-甲&乙超市", contacts().get("13300001004"));
        sheet.findViewById(R.id.detail_dialog_data).performClick();
        assertEquals("已加入客户库", ShadowToast.getTextOfLatestToast());
        CustdataBean c = db().getSortDataByCustdata().get(0);
        assertEquals("甲&乙超市", c.getName());
        // Status is "1" here because the row was texted earlier in this test, unlike the "0" of an
        // untouched place.
        assertEquals("1", c.getStatus()); // texted before: waiting for a reply
        // Exactly one row of the run ends up with isData "1".
        assertEquals(1, db().getDataByBusiness(Arrays.asList("category_id", "isData"), Arrays.asList("" + run, "1")).size());
    }

    @Test
    public void contactsCleanerDeletesTheSelected() throws Exception {
        // v stays empty, so each insert to RawContacts only creates a raw contact; its name row
        // and phone row follow as Data inserts.
        ContentValues v = new ContentValues();
        String[][] people = {{"ST-甲超市", "13300001005"}, {"ST-乙超市", "13300001006"}, {"张三", "13300001007"}};
        for (String[] p : people) {
            long raw = ContentUris.parseId(app.getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, v));
            ContentValues name = new ContentValues();
            name.put(ContactsContract.Data.RAW_CONTACT_ID, raw);
            name.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
            name.put(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, p[0]);
            app.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, name);
            ContentValues tel = new ContentValues();
            tel.put(ContactsContract.Data.RAW_CONTACT_ID, raw);
            tel.put(ContactsContract.Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
            tel.put(Phone.NUMBER, p[1]);
            app.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, tel);
        }
        CleanPhoneActivity cp = Robolectric.buildActivity(CleanPhoneActivity.class).setup().get();
        grant(cp);
        ListView lv = (ListView) cp.findViewById(R.id.result_lv);
        // The plain contact without the "ST-" prefix is left out of the list.
        assertEquals(2, lv.getAdapter().getCount()); // only the contacts the app added
        assertEquals("(2)", text(cp, R.id.result_num));
        // Clicking row 0 selects it; result_screen then deletes the selected contacts.
        lv.performItemClick(null, 0, 0);
        AppHost.idle(100);
        assertEquals("1", text(cp, R.id.result_select_num));
        click(cp, R.id.result_screen);
        assertTrue(AppHost.idleUntil(() -> "通讯录清理完毕".equals(ShadowToast.getTextOfLatestToast()), 3000));
        Map<String, String> book = contacts();
        // ST-甲超市 is gone from both the book and the list, and the counter resets to 0.
        assertEquals(2, book.size());
        assertEquals("ST-乙超市", book.get("13300001006"));
        assertEquals("张三", book.get("13300001007"));
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals("0", text(cp, R.id.result_select_num));
    }

    // ---- as MajorFragment saves a run: one Category row and its Business rows ("name|address|phone")

    private int seed(String... rows) {
        // Writes a Category row sized by the number of entries, then one Business row per
        // "name|address|phone" entry linked to that row's id, which is returned.
        DataOperation db = db();
        db.addCategoryData("Category", "超市", "2026年-01月01日-10时00分00秒 周四", "高德地图", "", "" + rows.length);
        int id = db.getLastDataIdFromCategory();
        for (String row : rows) {
            // Limit -1 keeps trailing empty fields, so "乙超市|二路2号|" yields an empty f[2] instead of
            // a two-element array that f[2] would overrun.
            String[] f = row.split("\\|", -1);
            // The twelfth value is "1" only when the phone field starts with "1"; e.g.
            // ";13300001005" gets "0".
            db.addBusinessData("Business", id, f[0], f[1], f[2], "0", "0", "0", "0", "0", "0",
                    f[2].startsWith("1") ? "1" : "0", "22.5", "113.9");
        }
        return id;
    }

    private DataOperation db() {
        return app.getLocalDataOperation();
    }

    private BusinessBean business(int run) {
        // The run's first Business row, as returned by getDataByBusiness.
        return db().getDataByBusiness("category_id", "" + run).get(0);
    }

    private static ResultActivity open(int run) {
        Intent intent = new Intent(TheApplication.getCurrentApp(), ResultActivity.class).putExtra("theId", run);
        return Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
    }

    /**
     * The detail sheet is whatever dialog is newest after the row click and a 100 ms idle.
     */
    private static Dialog sheet(ResultActivity ra, int row) {
        ListView lv = (ListView) ra.findViewById(R.id.result_lv);
        lv.performItemClick(null, row, row);
        AppHost.idle(100);
        return AppHost.dialog();
    }

    /**
     * Opens the filter popup, clicks each given option and confirms with yes_sign; options chosen
     * in an earlier call stay set.
     */
    private static void filter(Activity a, int... rows) {
        click(a, R.id.result_screen);
        View popup = shadowOf(a.getApplication()).getLatestPopupWindow().getContentView();
        for (int row : rows) {
            popup.findViewById(row).performClick();
        }
        popup.findViewById(R.id.yes_sign).performClick();
        AppHost.idle(100);
    }

    /**
     * Walks the view tree depth-first and clicks every TextView whose text matches exactly, so a
     * repeated label would be clicked more than once.
     */
    private static void clickText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            v.performClick();
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                clickText(((android.view.ViewGroup) v).getChildAt(i), text);
            }
        }
    }

    /** Grants what the activity asked for last, as the system's permission dialog would. */
    private static void grant(Activity a) {
        // Grants the last requested permissions in the shadow application, then replays the
        // callback with a zeroed int array, where each 0 equals PERMISSION_GRANTED.
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        shadowOf(a.getApplication()).grantPermissions(asked.requestedPermissions);
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        AppHost.idle(100);
    }

    /** Phone number → display name of every phone row in the address book. */
    private Map<String, String> contacts() {
        // Keeps the provider's row order; if a number appears twice, the later name wins.
        Map<String, String> book = new LinkedHashMap<>();
        try (Cursor c = app.getContentResolver().query(Phone.CONTENT_URI, null, null, null, null)) {
            while (c.moveToNext()) {
                book.put(c.getString(c.getColumnIndex(Phone.NUMBER)), c.getString(c.getColumnIndex(Phone.DISPLAY_NAME)));
            }
        }
        return book;
    }

    /** The device's address book: raw contacts with a name row and phone rows. */
    public static class Contacts extends ContentProvider {
        /**
         * Raw contact id to display name; a raw contact maps to "" until its name row arrives.
         */
        private final Map<Long, String> names = new LinkedHashMap<>();
        /**
         * Each entry is {raw contact id as Long, number}.
         */
        private final List<Object[]> phones = new ArrayList<>();
        private long next;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public synchronized Uri insert(Uri uri, ContentValues v) {
            // Raw contacts and data rows draw ids from one shared counter.
            long id = ++next;
            if (uri.equals(ContactsContract.RawContacts.CONTENT_URI)) {
                names.put(id, "");
            } else if (Phone.CONTENT_ITEM_TYPE.equals(v.getAsString(ContactsContract.Data.MIMETYPE))) {
                phones.add(new Object[]{v.getAsLong(Phone.RAW_CONTACT_ID), v.getAsString(Phone.NUMBER)});
            } else {
                names.put(v.getAsLong(ContactsContract.Data.RAW_CONTACT_ID), v.getAsString(ContactsContract.Data.DATA1));
            }
            return ContentUris.withAppendedId(uri, id);
        }

        @Override
        public synchronized Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // Projection, selection and sort are ignored; every phone row is returned joined to
            // its contact's name.
            MatrixCursor c = new MatrixCursor(new String[]{Phone.RAW_CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER});
            for (Object[] row : phones) {
                c.addRow(new Object[]{row[0], names.get(row[0]), row[1]});
            }
            return c;
        }

        @Override
        public synchronized int delete(Uri uri, String s, String[] a) {
            // The raw contact id is the URI's last segment. Its phone rows and name are dropped,
            // and the return is 1 only if the contact existed.
            long raw = ContentUris.parseId(uri);
            phones.removeIf(row -> row[0].equals(raw));
            return names.remove(raw) == null ? 0 : 1;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }
}
