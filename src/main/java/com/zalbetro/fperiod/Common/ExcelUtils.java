/*
 * The two methods must run in order on the same path: initExcel creates the file with its sheets
 * and header rows, then writeObjListToExcel reopens it and fills one sheet's data rows. Sheet
 * titles and column-title arrays are paired by index, so sheetColumnTitleList needs at least as
 * many entries as sheetTitleList. Any exception is only logged through MLog, so the caller is
 * never told of a failure.
 */
package com.zalbetro.fperiod.Common;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

/**
 * Writes the export workbook (.xls): one sheet per title with its column titles in the first row,
 * then each sheet's rows below them.
 */
public class ExcelUtils {
    private static final String TAG = "ExcelUtils";

    public static void initExcel(String filePath, String[] sheetTitleList, ArrayList<String[]> sheetColumnTitleList) {
        try {
            // createWorkbook starts a new workbook at the path, so any file already there is
            // replaced when the workbook is written.
            WritableWorkbook workbook = Workbook.createWorkbook(new File(filePath));
            for (int i = 0; i < sheetTitleList.length; i++) {
                WritableSheet sheet = workbook.createSheet(sheetTitleList[i], i);
                String[] columnTitles = sheetColumnTitleList.get(i);
                for (int col = 0; col < columnTitles.length; col++) {
                    sheet.addCell(new Label(col, 0, columnTitles[col]));
                }
            }
            workbook.write();
            workbook.close();
        } catch (Exception e) {
            MLog.e(TAG, "initExcel: " + e);
        }
    }

    public static void writeObjListToExcel(ArrayList<ArrayList<String>> objList, String filePath, int sheetIndex, Context context) {
        try {
            File file = new File(filePath);
            // Reads the current file, then opens a writable copy of it aimed at the same file, so
            // the other sheets and the header rows are kept when this sheet is written.
            Workbook book = Workbook.getWorkbook(file);
            WritableWorkbook workbook = Workbook.createWorkbook(file, book);
            WritableSheet sheet = workbook.getSheet(sheetIndex);
            for (int row = 0; row < objList.size(); row++) {
                ArrayList<String> cells = objList.get(row);
                for (int col = 0; col < cells.size(); col++) {
                    // Data starts below the header: objList entry 0 goes to row 1, entry 1 to row
                    // 2, and each string's list position is its column.
                    sheet.addCell(new Label(col, row + 1, cells.get(col)));
                }
            }
            workbook.write();
            workbook.close();
            book.close();
        } catch (Exception e) {
            MLog.e(TAG, "writeObjListToExcel: " + e);
        }
    }
}
