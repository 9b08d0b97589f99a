/*
 * Decodes the cell body of a table response into a new TableContent. For each row it reads one
 * value per header column, in header order, and stores each non-null value as a TableCell. It also
 * adds per-column null counts and timing figures to the headers. The parent BaseTableRsp must
 * already hold its parsed headers, because the column count and each cell's type come from them.
 * Columns typed as Table are read as length-prefixed nested blocks through readInnerTable.
 */
package com.selmetix.sky.business.faster.converter

import app.debug.DebugFlags
import app.globals.AppGlobals
import app.net.packet.PacketStream
import app.table.TableCell
import app.table.TableContent
import app.timing.TimingRecorder
import app.log.cache.MethodTimer
import com.selmetix.sky.api.data.PacketStreamException
import com.selmetix.sky.business.faster.model.BaseTableRsp
import com.selmetix.sky.business.faster.model.Table
import com.selmetix.sky.business.faster.model.TableHeader
import com.selmetix.sky.protocol.interf.IllegalParseException
import com.selmetix.sky.protocol.interf.SkyResponseConverter
import com.selmetix.sky.protocol.model.util.SkySerialUtil
import java.lang.reflect.Field

class TableConverter : SkyResponseConverter {
    override fun convert(
        stream: PacketStream,
        parent: Any,
        originClazz: Class<*>,
        field: Field,
        clazz: Class<*>
    ): Any? {
        // Applies only when the parent is a table response and the target field accepts
        // TableContent; otherwise null is returned and nothing is read from the stream.
        return if (parent is BaseTableRsp && clazz.isAssignableFrom(TableContent::class.java)) {
            val cellSet = SkySerialUtil.newInstance(clazz) as TableContent
            val headers: List<TableHeader> = parent.headers
            val cellTotalCount = headers.size
            cellSet.headers.clear()
            cellSet.headers.addAll(headers)
            cellSet.columnCount = cellTotalCount
            // The row count is a 2-byte signed value, so at most 32767 rows; a negative count
            // aborts parsing.
            val rowCount: Short = stream.readShortValue()
            cellSet.rowCount = rowCount.toInt()
            if (rowCount < 0) throw IllegalParseException(
                -1,
                "TableConverter:cellSet.rowCount" + cellSet.rowCount + " IllegalParseException"
            )
            for (row in 0 until rowCount) {
                for (column in 0 until cellSet.columnCount) {
                    val time =
                        TimingRecorder(AppGlobals.initialized || DebugFlags.isDebug(), 5)
                    time.mark(0)
                    val header = headers[column]
                    val cellTypeClazz: Class<*> = header.getCellTypeClazz()
                    var value: Any? = null
                    // A nested table carries its own length prefix and is parsed from a copy;
                    // every other type is read in place from the shared stream.
                    value = if (cellTypeClazz == Table::class.java) {
                        readInnerTable(parent, cellTypeClazz, stream, row, column)
                    } else {
                        SkySerialUtil.readClassValue(
                            parent, null, cellTypeClazz,
                            null, stream, null, 0
                        )
                    }
                    time.mark(1)
                    // A cell counts as empty if decoding gave null or the header's isNullValue
                    // check accepts the value for its cell type. Empty cells are counted on the
                    // header but not stored.
                    val isNull = value == null || header.isNullValue(header.getCellType().toInt(), value)
                    time.mark(2)
                    if (!isNull) {
                        val cell = TableCell(
                            rowIndex = row,
                            col = column,
                            value = value!!,
                            clazz = cellTypeClazz,
                            header = headers[column]
                        )
                        time.mark(3)
                        cellSet.addCell(cell)
                    } else {
                        header.nullValueCont++
                    }
                    time.mark(4)
                    // Marks 0 to 4 split the cost into decoding, null check, cell creation and
                    // insertion. Creation and insertion costs are added only when the creation
                    // span is above zero.
                    if (time.enabled) {
                        header.serialCost += time.elapsedBetween(1, 0)
                        header.equalCost += time.elapsedBetween(2, 1)
                        if (time.elapsedBetween(3, 2) > 0) {
                            header.createCost += time.elapsedBetween(3, 2)
                            header.addCost += time.elapsedBetween(4, 3)
                        }
                        header.totalColumnCost += time.elapsedBetween(4, 0)
                    }
                }
            }
            cellSet
        } else {
            null
        }
    }

    /**
     * Reads a nested table as a 4-byte length followed by that many bytes and parses them from a
     * private PacketStream, so the outer stream advances by exactly the block length. A parse
     * failure is logged and returns null, which the caller counts as an empty cell instead of
     * aborting the whole table.
     */
    private fun readInnerTable(
        parent: Any,
        cellTypeClazz: Class<*>,
        inputStream: PacketStream,
        row: Int,
        column: Int
    ): Any? {
        val len: Int = inputStream.readInt()
        // A negative length, or one larger than the remaining bytes, throws here outside the try,
        // so it propagates to the caller.
        if (len < 0 || (inputStream.reader?.available() ?: 0) < len) {
            throw PacketStreamException(len)
        }
        val dataSrc = ByteArray(len)
        inputStream.readBytes(dataSrc)
        val reader = PacketStream(dataSrc, 0, len, false)
        return try {
            SkySerialUtil.readClassValue(
                parent, null, cellTypeClazz, null, reader, null, 0
            )
        } catch (e: Exception) {
            e.printStackTrace()
            MethodTimer.recordMethodTime(
                "业务组件-框架", "内嵌表格数据解析",
                "内嵌表格数据加载错误=row=" + row + "_column=" + column
            )
            null
        }
    }
}
