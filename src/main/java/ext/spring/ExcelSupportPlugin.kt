/*
 * Spring configuration that registers the Excel adapter beans by scanning their package.
 */
package ext.spring

import org.springframework.context.annotation.ComponentScan
import org.springframework.context.annotation.Configuration

@Configuration
@ComponentScan(value = ["org.evvabex.support.excel.adapter"])
open class ExcelSupportPlugin
