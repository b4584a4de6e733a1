/*
 * Tests the importer bean from the plugin context against workbooks built in memory with Apache
 * POI. They check typed cell values from the first sheet only, progress per row, and that the
 * temporary copy of a stream is removed.
 */
package org.evvabex.support.excel

import ext.spring.ExcelSupportPlugin
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.Date
import kotlin.test.Test
import kotlin.test.assertEquals
import org.apache.poi.ss.usermodel.FormulaError
import org.apache.poi.xssf.usermodel.XSSFWorkbook
import org.springframework.context.annotation.AnnotationConfigApplicationContext

class XlsxImporterTest {
    private val context = AnnotationConfigApplicationContext(ExcelSupportPlugin::class.java)
    private val importer = context.getBean(XlsxImporter::class.java)

    /**
     * Runs fill on a fresh workbook and serializes it to bytes, which a test then writes to a file
     * or wraps in a stream.
     */
    private fun book(fill: (XSSFWorkbook) -> Unit) = ByteArrayOutputStream().also { XSSFWorkbook().apply(fill).write(it) }.toByteArray()

    private fun rows(handle: XlsxImportHandle) = mutableListOf<Any>().also { l -> handle.scan { row, progress -> l += row to progress } }

    /**
     * Lists names starting with tmp- in the temp directory, so a test can compare the set before
     * and after open.
     */
    private fun temps() = File(System.getProperty("java.io.tmpdir")).list { _, n -> n.startsWith("tmp-") }!!.toSet()

    @Test
    fun pluginServesOneImporter() {
        assertEquals(1, context.getBeanNamesForType(XlsxImporter::class.java).size)
    }

    @Test
    fun importFileGivesTypedValuesOfFirstSheetWithProgress() {
        val file = File.createTempFile("book", ".xlsx").apply { deleteOnExit() }
        file.writeBytes(book { wb ->
            val sheet = wb.createSheet()
            val row = sheet.createRow(0)
            row.createCell(0).setCellValue("bolt M6")
            row.createCell(1).setCellValue(250.0)
            // Built-in format 14 is a date format, so the importer is expected to return a Date
            // rather than a number.
            row.createCell(2).apply { setCellValue(Date(0)); cellStyle = wb.createCellStyle().apply { dataFormat = 14 } }
            row.createCell(3).setCellValue(true)
            row.createCell(4)
            row.createCell(5).cellFormula = "B1*2"
            row.createCell(6).setCellErrorValue(FormulaError.NA.code)
            listOf(1, 2, 4).forEach { sheet.createRow(it).createCell(0).setCellValue("r$it") }
            wb.createSheet().createRow(0).createCell(0).setCellValue("not read")
            // Caches the formula results in the saved file, so the formula cell is expected to
            // read 250*2 as the string 500.
            wb.creationHelper.createFormulaEvaluator().evaluateAll()
        })
        val first = mapOf(0 to "bolt M6", 1 to 250.0, 2 to Date(0), 3 to true, 4 to "", 5 to "500", 6 to 42.toByte())
        // Rows 0, 1, 2 and 4 exist, and progress is expected as row index over last index 4: 0,
        // 25, 50, 100. Row 3 is missing and gives no callback.
        assertEquals<Any>(listOf(first to 0, mapOf(0 to "r1") to 25, mapOf(0 to "r2") to 50, mapOf(0 to "r4") to 100), rows(importer.open(file, 9, 999)))
    }

    @Test
    fun importStreamOfOneRowGivesProgress100() {
        val bytes = book { it.createSheet().createRow(0).createCell(0).setCellValue("bolt M6") }
        // With a single row, index 0 of last index 0 is still expected as 100.
        assertEquals<Any>(listOf(mapOf(0 to "bolt M6") to 100), rows(importer.open(bytes.inputStream(), 9, 999)))
    }

    @Test
    fun closeWithoutScanningDeletesTheStreamsCopy() {
        val before = temps()
        val handle = importer.open(book { it.createSheet() }.inputStream(), 9, 999)
        val copy = temps() - before
        handle.close()
        // Exactly one tmp- file is expected to appear at open, and none of it should remain after
        // close.
        assertEquals(listOf(1, 0), listOf(copy.size, temps().intersect(copy).size))
    }
}
