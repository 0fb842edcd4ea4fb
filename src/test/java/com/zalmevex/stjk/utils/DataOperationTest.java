package com.zalmevex.stjk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zalmevex.stjk.beans.BusinessBean;
import com.zalmevex.stjk.beans.CustdataBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DataOperationTest {

    private static List<String> names(List<?> rows) {
        List<String> names = new ArrayList<>();
        for (Object row : rows) {
            names.add(row instanceof BusinessBean ? ((BusinessBean) row).getName() : ((CustdataBean) row).getName());
        }
        return names;
    }

    @Test
    public void savedRunsFilterAndDeleteAsTheRecordAndResultScreensDo() {
        Context ctx = RuntimeEnvironment.getApplication();
        DataOperation op = DataOperation.getInstance(ctx, "a.db");
        assertSame(op, DataOperation.getInstance(ctx, "a.db"));
        assertNotSame(op, DataOperation.getInstance(ctx, "b.db"));

        // Two runs saved the way MajorFragment saves them.
        op.addCategoryData("Category", "火锅", "t1", "高德地图", "", "1");
        int other = op.getLastDataIdFormCategory();
        op.addBusinessData("Business", other, "X", "a", "13800000009", "0", "0", "0", "0", "0", "0", "1", "1", "2");
        op.addCategoryData("Category", "超市", "t2", "高德地图", "", "3");
        int run = op.getLastDataIdFormCategory();
        op.addBusinessData("Business", run, "A", "a", "13800000001", "0", "0", "0", "0", "0", "0", "1", null, null);
        op.addBusinessData("Business", run, "B", "b", "010-1234567", "0", "0", "0", "0", "0", "0", "0", "1", "2");
        op.addBusinessData("Business", run, "C", "c", "13800000003", "0", "0", "0", "0", "1", "0", "1", "1", "2");
        assertTrue(run > other);
        assertEquals("超市", op.getDataByCategory(String.valueOf(run)).getCategory_name());
        assertEquals("超市", op.srerchCategoryAll().get(0).getCategory_name());

        List<BusinessBean> all = op.getDataByBusiness("category_id", String.valueOf(run));
        assertEquals(Arrays.asList("A", "B", "C"), names(all));
        assertEquals("", all.get(0).getLat());
        // ResultActivity's filter: not in the library yet, has a mobile, this run only.
        List<String> keys = new ArrayList<>(Arrays.asList("isData", "isHavePhone", "category_id"));
        List<String> values = new ArrayList<>(Arrays.asList("0", "1", String.valueOf(run)));
        assertEquals(Arrays.asList("A"), names(op.getDataByBusiness(keys, values)));
        op.upDate("Business", all.get(0).getId(), "isData", "1");
        assertTrue(op.getDataByBusiness(keys, values).isEmpty());

        // RecordFragment's delete of a run.
        op.buyIdDelete("Category", run);
        op.buyKeyDelete("Business", "category_id", run);
        assertEquals(1, op.srerchCategoryAll().size());
        assertTrue(op.getDataByBusiness("category_id", String.valueOf(run)).isEmpty());
        assertEquals(Arrays.asList("X"), names(op.getDataByBusiness("category_id", String.valueOf(other))));
        assertTrue(DataOperation.getInstance(ctx, "b.db").srerchCategoryAll().isEmpty());
    }

    @Test
    public void customerLibraryKeepsNamesUniqueAndFiltersUpdatesDeletes() {
        DataOperation op = DataOperation.getInstance(RuntimeEnvironment.getApplication(), "c.db");
        long a = op.addCustdataData("Custdata", "张三", "a", "13800000001;13900000002", "0", "0", "0", "0", "0", "", "0", "", "");
        long b = op.addCustdataData("Custdata", "李四", null, "139000000021", "1", "0", "0", "0", "1", "", "0", "", "");
        long c = op.addCustdataData("Custdata", "王五", "c", "021-12345678", "0", "0", "0", "0", "1", "", "0", "", "");
        assertTrue(a > 0 && b > a && c > b);
        assertEquals(-1, op.addCustdataData("Custdata", "张三", "x", "1", "0", "0", "0", "0", "0", "", "0", "", ""));
        assertEquals(3, op.getSortDataByCustdata().size());
        assertEquals("", op.getCustdataById(String.valueOf(b)).getAddress());

        // DataFragment: a popup filter plus a status tab.
        List<String> keys = new ArrayList<>(Arrays.asList("isPhone", "status"));
        assertEquals(Arrays.asList("王五"), names(op.getDataByCustdata(keys, Arrays.asList("0", "1"))));
        // SMS reply sync matches one whole number of the ';'-joined phone field.
        assertEquals(Arrays.asList("张三"), names(op.getDataByCustdata2("phone", "13900000002")));
        // DataHandleActivity's name search.
        assertEquals(Arrays.asList("李四"), names(op.getDataByCustdata3("name", "李")));

        op.upDate("Custdata", a, "status", "3");
        op.upDate("Custdata", a, "remarks", "张三，回电");
        CustdataBean row = op.getCustdataById(String.valueOf(a));
        assertEquals("3/张三，回电", row.getStatus() + "/" + row.getRemarks());
        assertEquals("1", op.getCustdataById(String.valueOf(b)).getStatus());

        op.buyIdDelete("Custdata", (int) c);
        assertEquals(Arrays.asList("李四", "张三"), names(op.getSortDataByCustdata()));
        op.deleteAll("Custdata");
        assertTrue(op.getSortDataByCustdata().isEmpty());
    }
}
