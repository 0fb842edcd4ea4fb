/*
 * Checks, on a plain Application with a database named c.db, that a customer lookup by phone
 * matches a number only when it is one whole entry of the phone field.
 */
package com.zalmevex.stjk.utils;

import static org.junit.Assert.assertEquals;

import com.zalmevex.stjk.beans.CustdataBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DataOperationTest {

    @Test
    public void smsReplySyncMatchesOneWholeNumberOfThePhoneField() {
        DataOperation op = DataOperation.getInstance(RuntimeEnvironment.getApplication(), "c.db");
        op.addCustdataData("Custdata", "张三", "a", "13800000001;13900000002", "0", "0", "0", "0", "0", "", "0", "", "");
        op.addCustdataData("Custdata", "李四", "b", "139000000021", "1", "0", "0", "0", "1", "", "0", "", "");
        // 13900000002 is the second of the first row's two ;-separated numbers and a prefix of the
        // second row's 12-digit number; only the first row may match.
        List<CustdataBean> rows = op.getDataByCustdataPart("phone", "13900000002");
        assertEquals(1, rows.size());
        assertEquals("张三", rows.get(0).getName());
    }
}
