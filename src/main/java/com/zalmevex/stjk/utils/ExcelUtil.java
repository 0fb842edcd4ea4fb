/*
 * Used in two steps. initExcel must create the file first, because appendRows reads it back with
 * Workbook.getWorkbook and writes a copy over the same path. Both list writers turn their beans
 * into name, address and phone rows and pass them to appendRows. Errors are printed: initExcel
 * reports them by returning false, while appendRows returns nothing.
 */
package com.zalmevex.stjk.utils;

import android.content.Context;

import com.zalmevex.stjk.beans.BusinessBean;
import com.zalmevex.stjk.beans.CustdataBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

/**
 * Writes the .xls exports (jxl): initExcel creates the file with its sheet and header row, the
 * write methods append one row per record (名称, 地址, 电话).
 */
public class ExcelUtil {

    public static boolean initExcel(String filePath, String sheetName, String[] colName) {
        WritableWorkbook workbook = null;
        try {
            File file = new File(filePath);
            File dir = file.getParentFile();
            // Creates any missing parent folders so createWorkbook can make the file.
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            workbook = Workbook.createWorkbook(file);
            WritableSheet sheet = workbook.createSheet(sheetName, 0);
            for (int col = 0; col < colName.length; col++) {
                // The header goes in row 0, one column per name.
                sheet.addCell(new Label(col, 0, colName[col]));
            }
            // Nothing reaches the file until write(); the close in finally releases it even if
            // adding a cell fails.
            workbook.write();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (workbook != null) {
                try {
                    workbook.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void writeObjListToExcel(List<BusinessBean> objList, String fileName, Context c) {
        List<String[]> rows = new ArrayList<>();
        for (BusinessBean bean : objList) {
            rows.add(new String[]{bean.getName(), bean.getAddress(), bean.getPhone()});
        }
        appendRows(rows, fileName);
    }

    public static void writeObjListToExcel2(List<CustdataBean> objList, String fileName, Context c) {
        List<String[]> rows = new ArrayList<>();
        for (CustdataBean bean : objList) {
            rows.add(new String[]{bean.getName(), bean.getAddress(), bean.getPhone()});
        }
        appendRows(rows, fileName);
    }

    /**
     * Reopens the file made by initExcel and adds the rows below the ones already in its first
     * sheet.
     */
    private static void appendRows(List<String[]> rows, String fileName) {
        Workbook book = null;
        WritableWorkbook workbook = null;
        try {
            File file = new File(fileName);
            book = Workbook.getWorkbook(file);
            // createWorkbook(file, book) makes a writable copy of the workbook just read, and that
            // copy is written back to the same file.
            workbook = Workbook.createWorkbook(file, book);
            WritableSheet sheet = workbook.getSheet(0);
            // getRows counts the rows already present, header included. After initExcel with one
            // header row, the first record goes in row 1, and a second call continues after the
            // rows of the first.
            int start = sheet.getRows();
            for (int i = 0; i < rows.size(); i++) {
                String[] row = rows.get(i);
                for (int col = 0; col < row.length; col++) {
                    sheet.addCell(new Label(col, start + i, row[col]));
                }
            }
            workbook.write();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The writable copy is closed before the source workbook it was made from.
            try {
                if (workbook != null) {
                    workbook.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (book != null) {
                book.close();
            }
        }
    }
}
