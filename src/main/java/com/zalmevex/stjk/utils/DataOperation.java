package com.zalmevex.stjk.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalmevex.stjk.beans.BusinessBean;
import com.zalmevex.stjk.beans.CategoryBean;
import com.zalmevex.stjk.beans.CustdataBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The local store of one database file (MyDatabaseHelper's tables Category, Business and
 * Custdata). One instance per file. Table and column names come from the callers' literals;
 * values are always bound as parameters. Text read back is never null ("" for NULL).
 */
public class DataOperation {

    private static final int DB_VERSION = 1;
    /**
     * One instance per database path, so each file has a single helper; guarded by getInstance's
     * lock.
     */
    private static final Map<String, DataOperation> instances = new HashMap<>();

    private MyDatabaseHelper helper;

    private DataOperation(Context context, String dbFile) {
        helper = new MyDatabaseHelper(context, dbFile, null, DB_VERSION);
    }

    public static synchronized DataOperation getInstance(Context context, String dbFile) {
        // Keyed by the file's full path: the same file gives the same instance.
        String path = context.getDatabasePath(dbFile).getPath();
        DataOperation dataOperation = instances.get(path);
        if (dataOperation == null) {
            dataOperation = new DataOperation(context, dbFile);
            instances.put(path, dataOperation);
        }
        return dataOperation;
    }

    /**
     * Called on every access; the helper keeps its open database, so repeated calls do not reopen
     * the file.
     */
    private SQLiteDatabase db() {
        return helper.getWritableDatabase();
    }

    //==================== Category: one saved search run

    public long addCategoryData(String table, String category_name, String category_time, String category_map, String category_des, String category_num) {
        ContentValues values = new ContentValues();
        values.put("category_name", category_name);
        values.put("category_time", category_time);
        values.put("category_map", category_map);
        values.put("category_des", category_des);
        values.put("category_num", category_num);
        // Returns the new row id, or -1 when the insert fails.
        return db().insert(table, null, values);
    }

    /**
     * Id of the newest Category row, 0 when there is none.
     */
    public int getLastDataIdFromCategory() {
        // An aggregate gives exactly one row even on an empty table, so the empty case is a NULL
        // max, not a missing row.
        Cursor cursor = db().rawQuery("select max(id) from Category", null);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * The Category row with this id, or null when there is none.
     */
    public CategoryBean getDataByCategory(String id) {
        Cursor cursor = db().rawQuery("select * from Category where id=?", new String[]{id});
        try {
            return cursor.moveToFirst() ? toCategory(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * All Category rows, newest first.
     */
    public List<CategoryBean> searchCategoryAll() {
        List<CategoryBean> list = new ArrayList<>();
        Cursor cursor = db().rawQuery("select * from Category order by id desc", null);
        try {
            while (cursor.moveToNext()) {
                list.add(toCategory(cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    //==================== Business: the places found by a run

    public long addBusinessData(String table, int category_id, String name, String address, String phone, String isPhone,
                                String isSms, String isContacts, String isForm, String isData, String isClick,
                                String isHavePhone, String lat, String lon) {
        ContentValues values = new ContentValues();
        values.put("category_id", category_id);
        values.put("name", name);
        values.put("address", address);
        values.put("phone", phone);
        values.put("isPhone", isPhone);
        values.put("isSms", isSms);
        values.put("isContacts", isContacts);
        values.put("isForm", isForm);
        values.put("isData", isData);
        values.put("isClick", isClick);
        values.put("isHavePhone", isHavePhone);
        values.put("lat", lat);
        values.put("lon", lon);
        return db().insert(table, null, values);
    }

    /**
     * Single-condition form of the list version below.
     */
    public List<BusinessBean> getDataByBusiness(String key, String value) {
        List<String> keys = new ArrayList<>();
        keys.add(key);
        List<String> values = new ArrayList<>();
        values.add(value);
        return getDataByBusiness(keys, values);
    }

    /**
     * Business rows where every keys[i] equals values[i], in insertion order.
     */
    public List<BusinessBean> getDataByBusiness(List<String> keys, List<String> values) {
        List<BusinessBean> list = new ArrayList<>();
        // keys and values must have the same length and order: each key's ? takes the value at the
        // same index. Empty lists return every row. Keys are put into the SQL as text, so only
        // column names from code belong there.
        Cursor cursor = db().rawQuery("select * from Business" + where(keys) + " order by id", values.toArray(new String[0]));
        try {
            while (cursor.moveToNext()) {
                list.add(new BusinessBean(cursor.getInt(cursor.getColumnIndex("id")), text(cursor, "name"),
                        text(cursor, "address"), text(cursor, "phone"), text(cursor, "isPhone"), text(cursor, "isSms"),
                        text(cursor, "isContacts"), text(cursor, "isForm"), text(cursor, "isData"), text(cursor, "isClick"),
                        text(cursor, "lat"), text(cursor, "lon")));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    //==================== Custdata: the customer library

    /**
     * Returns the new row id, or -1 when the insert fails, e.g. when a customer with this name
     * already exists (name is UNIQUE).
     */
    public long addCustdataData(String table, String name, String address, String phone, String isPhone, String isSms,
                                String isContacts, String isForm, String status, String remarks, String isClick,
                                String lat, String lon) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("address", address);
        values.put("phone", phone);
        values.put("isPhone", isPhone);
        values.put("isSms", isSms);
        values.put("isContacts", isContacts);
        values.put("isForm", isForm);
        values.put("status", status);
        values.put("remarks", remarks);
        values.put("isClick", isClick);
        values.put("lat", lat);
        values.put("lon", lon);
        return db().insert(table, null, values);
    }

    /**
     * Custdata rows where every keys[i] equals values[i], newest first.
     */
    public List<CustdataBean> getDataByCustdata(List<String> keys, List<String> values) {
        // Same key and value pairing as getDataByBusiness; empty lists return every row.
        return queryCustdata("select * from Custdata" + where(keys) + " order by id desc", values.toArray(new String[0]));
    }

    /**
     * Custdata rows whose ';'-separated column (the phone field) holds this exact value.
     */
    public List<CustdataBean> getDataByCustdataPart(String key, String value) {
        // Wrapping both sides in ';' matches whole entries only: phone "138;139" becomes
        // ";138;139;", which matches ";139;" but not ";13;".
        return queryCustdata("select * from Custdata where (';' || " + key + " || ';') like ('%;' || ? || ';%')", new String[]{value});
    }

    /**
     * Custdata rows whose column contains the text (the name search), newest first.
     */
    public List<CustdataBean> getDataByCustdataLike(String key, String value) {
        // Substring match; SQLite's LIKE ignores case for ASCII letters.
        return queryCustdata("select * from Custdata where " + key + " like ('%' || ? || '%') order by id desc", new String[]{value});
    }

    /**
     * All Custdata rows, newest first.
     */
    public List<CustdataBean> getSortDataByCustdata() {
        return queryCustdata("select * from Custdata order by id desc", null);
    }

    /**
     * The Custdata row with this id, or null when there is none.
     */
    public CustdataBean getCustdataById(String id) {
        List<CustdataBean> list = queryCustdata("select * from Custdata where id=?", new String[]{id});
        // Only the first matching row is used.
        return list.isEmpty() ? null : list.get(0);
    }

    //==================== any table

    public void upDate(String table, long id, String column, String value) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        // An id with no row changes nothing and reports nothing.
        db().update(table, values, "id=?", new String[]{String.valueOf(id)});
    }

    public void byIdDelete(String table, long id) {
        db().delete(table, "id=?", new String[]{String.valueOf(id)});
    }

    public void byKeyDelete(String table, String key, int value) {
        // key is put into the SQL as text; only the value is bound.
        db().delete(table, key + "=?", new String[]{String.valueOf(value)});
    }

    public void deleteAll(String table) {
        // A null where clause deletes every row; the table itself stays.
        db().delete(table, null, null);
    }

    private List<CustdataBean> queryCustdata(String sql, String[] args) {
        List<CustdataBean> list = new ArrayList<>();
        Cursor cursor = db().rawQuery(sql, args);
        try {
            while (cursor.moveToNext()) {
                list.add(new CustdataBean(cursor.getInt(cursor.getColumnIndex("id")), text(cursor, "name"),
                        text(cursor, "address"), text(cursor, "phone"), text(cursor, "isPhone"), text(cursor, "isSms"),
                        text(cursor, "isContacts"), text(cursor, "isForm"), text(cursor, "status"), text(cursor, "remarks"),
                        text(cursor, "isClick"), text(cursor, "lat"), text(cursor, "lon")));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    private CategoryBean toCategory(Cursor cursor) {
        return new CategoryBean(cursor.getInt(cursor.getColumnIndex("id")), text(cursor, "category_name"),
                text(cursor, "category_time"), text(cursor, "category_map"), text(cursor, "category_des"),
                text(cursor, "category_num"));
    }

    /**
     * " where k1=? and k2=? ..." for the given column names, "" for none.
     */
    private static String where(List<String> keys) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < keys.size(); i++) {
            // For keys [category_id, isPhone] this builds " where category_id=? and isPhone=?".
            sb.append(i == 0 ? " where " : " and ").append(keys.get(i)).append("=?");
        }
        return sb.toString();
    }

    private static String text(Cursor cursor, String column) {
        String value = cursor.getString(cursor.getColumnIndex(column));
        // NULL columns come back as "", so beans built here never hold null text.
        return value == null ? "" : value;
    }
}
