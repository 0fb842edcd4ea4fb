/*
 * Creates and upgrades a local SQLite store with three tables: businesses, categories and
 * customers. onCreate saves the database it is given into a field before calling tableIsExist,
 * because that check queries the sqlite_master catalog through the field. Each table is created
 * only when the check finds it missing. onUpgrade drops only Business and reruns onCreate.
 */
package com.zalmevex.stjk.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Flag columns such as isPhone and isSms, and the coordinates, are stored as text. category_id
     * holds an integer with no foreign-key constraint.
     */
    public static final String CREATE_INFO="create table Business(" +
            "id integer primary key autoincrement, " +
            "category_id int, " +
            "name text, " +
            "address text, " +
            "phone text, " +
            "isPhone text, " +
            "isSms text, " +
            "isContacts text, " +
            "isForm text, " +
            "isData text, " +
            "isClick text, " +
            "isHavePhone text, " +
            "lat text, " +
            "lon text " +
            ")";

    public static final String CREATE_CATEGORY="create table Category(" +
            "id integer primary key autoincrement, " +
            "category_name text, " +
            "category_time text, " +
            "category_map text, " +
            "category_des text, " +
            "category_num text " +
            ")";

    /**
     * UNIQUE (name) makes a second row with the same name a constraint conflict. How that conflict
     * is handled depends on the insert call used.
     */
    public static final String CREATE_CUST = "create table Custdata(" +
            "id integer primary key autoincrement , " +
            "name text , " +
            "address text, " +
            "phone text, " +
            "isPhone text, " +
            "isSms text, " +
            "isContacts text, " +
            "isForm text, " +
            "status text, " +
            "remarks text, " +
            "isClick text, " +
            "lat text, " +
            "lon text, " +
            "UNIQUE (name)" +
            ")";

    private Context myContext;
    private SQLiteDatabase db;



    public MyDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        myContext=context;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase ) {

        // Must come first: tableIsExist reads db, and if db were still null its query would throw,
        // be caught, and report false.
        db = sqLiteDatabase;

        //保存商家表
        if (!tableIsExist("Business")){
            sqLiteDatabase.execSQL(CREATE_INFO);
        }
        //保存分类表
        if (!tableIsExist("Category")){
            sqLiteDatabase.execSQL(CREATE_CATEGORY);
        }
        //保存客户表
        if (!tableIsExist("Custdata")){
            sqLiteDatabase.execSQL(CREATE_CUST);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldversion, int newversion) {

        // Only Business loses its rows. Category and Custdata keep their data because onCreate
        // then skips tables that still exist.
        sqLiteDatabase.execSQL("drop table if exists Business ");
        onCreate(sqLiteDatabase);
    }

    public boolean tableIsExist(String tableName){
        boolean result = false;
        if(tableName == null){
            return result;
        }

        try {
            // count(*) is 1 when a table of that exact name exists and 0 otherwise. For example,
            // "Category " is trimmed to "Category" and returns 1 after onCreate.
            String sql = "select count(*) as c from Sqlite_master where type ='table' and name =? ";//SQLite判断表存在的语法
            Cursor cursor = db.rawQuery(sql,new String[]{tableName.trim()});
            if(cursor.moveToNext()){
                int count = cursor.getInt(0);
                if(count>0){
                    result = true;
                }
            }

            cursor.close();

        } catch (Exception e) {
            result = false;
        }
        return result;
    }

}
