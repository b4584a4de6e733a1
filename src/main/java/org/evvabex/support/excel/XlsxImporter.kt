/*
 * Opens an .xlsx workbook from a file or a stream as a handle, given row-cache and buffer sizes.
 */
package org.evvabex.support.excel

import java.io.File
import java.io.InputStream

interface XlsxImporter {
    fun open(input: File, rowCacheSize: Int, bufferSize: Int): XlsxImportHandle

    fun open(input: InputStream, rowCacheSize: Int, bufferSize: Int): XlsxImportHandle
}
