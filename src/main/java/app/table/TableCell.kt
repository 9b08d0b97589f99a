/*
 * Holds one table cell's value and header, with a display value equal to the raw value that
 * toString prints. rowIndex can be changed, and together with the header's cell key it forms the
 * cell's key in TableContent.
 */
package app.table

import com.selmetix.sky.business.faster.model.TableHeader

/**
 * 表格单元
 */
class TableCell internal constructor(var rowIndex: Int, col: Int, value: Any, clazz: Class<*>, header: TableHeader) {
    val value: Any
    val header: TableHeader
    val displayValue: Any

    init {
        this.value = value
        this.header = header
        displayValue = this.value
    }

    override fun toString(): String {
        return displayValue.toString()
    }
}
