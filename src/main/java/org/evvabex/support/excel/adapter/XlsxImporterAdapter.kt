/*
 * Opens a streaming workbook from a File or an InputStream with the caller's row cache and buffer
 * sizes, and wraps it in XlsxImportHandleAdapter; the two overloads differ only in the input type.
 */
package org.evvabex.support.excel.adapter

import com.monitorjbl.xlsx.StreamingReader
import org.evvabex.support.excel.XlsxImportHandle
import org.evvabex.support.excel.XlsxImporter
import org.springframework.stereotype.Component
import java.io.File
import java.io.InputStream

@Component
open class XlsxImporterAdapter : XlsxImporter {

    override fun open(input: File, rowCacheSize: Int, bufferSize: Int): XlsxImportHandle {
        // rowCacheSize bounds how many rows stay in memory while reading, and bufferSize sets the
        // read buffer in bytes.
        val workbook = StreamingReader.builder().rowCacheSize(rowCacheSize).bufferSize(bufferSize).open(input)
        return XlsxImportHandleAdapter(workbook)
    }

    override fun open(input: InputStream, rowCacheSize: Int, bufferSize: Int): XlsxImportHandle {
        val workbook = StreamingReader.builder().rowCacheSize(rowCacheSize).bufferSize(bufferSize).open(input)
        return XlsxImportHandleAdapter(workbook)
    }
}
