/*
 * Collects table cells in a map keyed by row index and header cell key, next to a header list and
 * row and column counts that callers set.
 */
package app.table

import com.selmetix.sky.business.faster.model.TableHeader

class TableContent {
    var columnCount = 0
    val headers: MutableList<TableHeader> = ArrayList()
    var rowCount = 0
    var cells: HashMap<String, TableCell> = HashMap()
    fun addCell(cell: TableCell) {
        // The key is row-cellKey, so row 3 with cell key name gives "3-name"; a second cell with
        // the same row and key replaces the first.
        cells[cell.rowIndex.toString() + "-" + cell.header.getCellKey()] = cell
    }


    override fun toString(): String {
        return StringBuilder()
                .append("TableContent: columnCount=")
                .append(columnCount)
                .append(", rowCount=").append(rowCount).append(", \n ").append(cells.values).toString()
    }
}
