package org.evvabex.support.excel

import ext.spring.ExcelSupportPlugin
import java.io.File
import org.springframework.context.annotation.AnnotationConfigApplicationContext

// The host's part: prints the rows of the .xlsx file given, or of standard input for "-".
fun main(args: Array<String>) {
    val importer = AnnotationConfigApplicationContext(ExcelSupportPlugin::class.java).getBean(XlsxImporter::class.java)
    // "-" reads standard input; 100 and 4096 are the row cache and buffer sizes.
    val handle = if (args[0] == "-") importer.open(System.`in`, 100, 4096) else importer.open(File(args[0]), 100, 4096)
    handle.scan { row, progress -> println("$progress% $row") }
}
