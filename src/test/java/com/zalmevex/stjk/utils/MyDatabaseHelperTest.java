package com.zalmevex.stjk.utils;

import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MyDatabaseHelperTest {

    @Test
    public void createsTheThreeTables() {
        MyDatabaseHelper helper = new MyDatabaseHelper(RuntimeEnvironment.getApplication(), "t.db", null, 1);
        SQLiteDatabase db = helper.getWritableDatabase();
        assertTrue(helper.tableIsExist("Business"));
        assertTrue(helper.tableIsExist("Category"));
        assertTrue(helper.tableIsExist("Custdata"));
        db.close();
    }
}
