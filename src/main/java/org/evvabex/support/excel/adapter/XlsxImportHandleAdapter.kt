/*
 * Reads the first sheet of an Apache POI workbook row by row, turning each row into a map from
 * column index to a Kotlin value. Each map goes to a callback together with a percent progress
 * figure, and the workbook is closed when the scan ends.
 */
package org.evvabex.support.excel.adapter

import org.apache.poi.hssf.usermodel.HSSFDateUtil
import org.apache.poi.ss.usermodel.Cell
import org.apache.poi.ss.usermodel.CellType
import org.apache.poi.ss.usermodel.FormulaError
import org.apache.poi.ss.usermodel.Row
import org.apache.poi.ss.usermodel.Workbook
import org.evvabex.support.excel.XlsxImportHandle

class XlsxImportHandleAdapter(private val workbook: Workbook) : XlsxImportHandle {
    override fun close() {
        this.workbook.close()
    }

    override fun scan(callback: (Map<Int,Any?>, Int) -> Unit) {
        val sheet = workbook.getSheetAt(0)
        sheet.forEach { r: Row ->
            val rowData = mutableMapOf<Int, Any?>();
            // Only cells present in the row are visited, so empty columns are absent from the map
            // rather than null.
            r.forEach { c: Cell ->
                var cellValue:Any? = null;
                if (c.cellType == CellType.BLANK){
                    cellValue = "";
                }else if (c.cellType == CellType.BOOLEAN){
                    cellValue = c.booleanCellValue;
                }else if (c.cellType == CellType.ERROR){
                    // Takes the last space-separated word of the cell text, looks it up as a
                    // formula error and stores that error's numeric code.
                    cellValue = FormulaError.forString(c.stringCellValue.substringAfterLast(" ")).code;
                }else if (c.cellType == CellType.NUMERIC){
                    // Date-formatted numbers become a Date; other numbers stay a Double.
                    cellValue = if(HSSFDateUtil.isCellDateFormatted(c))  c.dateCellValue else c.numericCellValue;
                }else if (c.cellType == CellType.STRING){
                    cellValue = c.stringCellValue;
                }else if (c.cellType == CellType._NONE){
                    cellValue = c.stringCellValue;
                }else if (c.cellType == CellType.FORMULA){
                    cellValue = c.stringCellValue;
                }
                rowData[c.columnIndex] = cellValue
            }
            // second argument is the progress through the sheet in percent
            callback(rowData, if (sheet.lastRowNum > 0) r.rowNum*100 / sheet.lastRowNum else 100)
        }
        close();
    }
}
