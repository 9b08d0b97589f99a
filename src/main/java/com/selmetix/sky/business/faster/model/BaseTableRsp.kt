/*
 * Base for table responses: subclasses supply headers and tableContent, while this class holds the
 * table metadata. It offers lookups by row and column key, row and column counts, and appending
 * one table's rows onto another.
 */
package com.selmetix.sky.business.faster.model

import app.table.TableCell
import app.table.TableContent
import com.selmetix.sky.protocol.interf.SelfDefineStruct
import com.selmetix.sky.protocol.interf.SkySerialList

abstract class BaseTableRsp : SkySerialList, SelfDefineStruct {
    var tableMeta: TableMeta = TableMeta()

    internal fun setTableMeta(agreement: TableMeta) {
        tableMeta = agreement
    }

    /* 追加另一个表的单元格，行索引顺延 */
    fun append(table: BaseTableRsp) {
        // Cells from the other table have their row index shifted by this table's row count; with
        // 3 existing rows, a cell at row 0 becomes row 3. The appended cells are the same objects,
        // changed in place, and nothing happens if either table has no content.
        val oldTableContent = this.tableContent
        if (oldTableContent != null) {
            val newTableContent = table.tableContent
            if (newTableContent != null) {
                newTableContent.cells.values.forEach { cell ->
                    cell.rowIndex = cell.rowIndex + oldTableContent.rowCount
                    oldTableContent.addCell(cell)
                }
                oldTableContent.rowCount += newTableContent.rowCount
            }
        }
    }

    /* row,column 索引从 0 开始*/
    fun getCellByKey(row: Int, key: String): TableCell? {
        val tableContent = this.tableContent ?: return null
        // The key is the row and the column key joined by a hyphen; row 2 and key "name" give
        // "2-name".
        return tableContent.cells["$row-$key"]
    }

    fun getColumnCount(): Int {
        // Without content, as in a header-only response, the column count falls back to the number
        // of headers.
        return this.tableContent?.columnCount ?: headers.size
    }

    fun getHeader(key: String): TableHeader? {
        return headers.firstOrNull { key == it.getCellKey() }
    }

    fun getRowCount(): Int {
        // header only response
        return this.tableContent?.rowCount ?: 0
    }

    fun getTableType(): Short {
        return tableMeta.getTableType()
    }

    fun <T : BaseTableRsp> getValue(clazz: Class<T>): T? {
        // Only an exact class match returns this table; a subclass of clazz gives null.
        return if (this.javaClass == clazz) this as T else null
    }

    override fun toCacheClazz(): Boolean {
        return true
    }

    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("Response: ").append(tableMeta).append(" \n")
        sb.append(" tableHeaders: ").append(headers)
        sb.append("\n").append(" tableContent :").append(tableContent)
        sb.append(" \n")
        return sb.toString()
    }

    abstract val headers: List<TableHeader>
    abstract val tableContent: TableContent?

    /* column 索引从 0 开始*/
    fun getHeader(column: Int): TableHeader? {
        return if (column >= headers.size) null else headers[column]
    }
}
