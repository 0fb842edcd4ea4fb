package com.zalmevex.stjk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zalmevex.stjk.beans.BusinessBean;
import com.zalmevex.stjk.beans.CustdataBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import jxl.Sheet;
import jxl.Workbook;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ExcelUtilTest {

    private static final String[] TITLE = {"名称", "地址", "电话"};

    private static Sheet read(String path) throws Exception {
        return Workbook.getWorkbook(new File(path)).getSheet("商徒聚客");
    }

    @Test
    public void exportsReadBackWithHeaderAndOneRowPerRecord() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        String dir = ctx.getExternalFilesDir("kh_export").getPath();

        String results = dir + "/商徒聚客-1.xls";
        assertTrue(ExcelUtil.initExcel(results, "商徒聚客", TITLE));
        ExcelUtil.writeObjListToExcel(Arrays.asList(
                new BusinessBean(1, "甲店", "一路1号", "13800000001;010-1234567", "0", "0", "0", "0", "0", "0", "", ""),
                new BusinessBean(2, "乙店", "二路2号", "", "0", "0", "0", "0", "0", "0", "", "")), results, ctx);
        Sheet sheet = read(results);
        assertEquals(3, sheet.getRows());
        assertEquals("电话", sheet.getCell(2, 0).getContents());
        assertEquals("甲店", sheet.getCell(0, 1).getContents());
        assertEquals("13800000001;010-1234567", sheet.getCell(2, 1).getContents());
        assertEquals("二路2号", sheet.getCell(1, 2).getContents());

        String customers = dir + "/商徒聚客-2.xls";
        assertTrue(ExcelUtil.initExcel(customers, "商徒聚客", TITLE));
        ExcelUtil.writeObjListToExcel2(Collections.singletonList(
                new CustdataBean(1, "张三", "三路3号", "13900000002", "0", "0", "0", "0", "0", "", "0", "", "")), customers, ctx);
        sheet = read(customers);
        assertEquals(2, sheet.getRows());
        assertEquals("名称", sheet.getCell(0, 0).getContents());
        assertEquals("张三", sheet.getCell(0, 1).getContents());
        assertEquals("13900000002", sheet.getCell(2, 1).getContents());
    }
}
