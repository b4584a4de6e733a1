/*
 * An opened workbook: scan calls back once per row with a progress value, and close releases the
 * workbook.
 */
package org.evvabex.support.excel

interface XlsxImportHandle {
    fun close()

    fun scan(callback: (Map<Int,Any?>, Int) -> Unit)
}
