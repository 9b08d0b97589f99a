/*
 * Wraps a business response whose data field holds serialized table bytes and decodes them on
 * demand into BaseTableRsp objects. Each parse method opens a fresh PacketStream over data,
 * records dataLength and tableSize, reads TableMeta framing, and then deserializes the class
 * chosen by the caller or by the table type. Failures, including a null data array, are printed
 * and end in null or a partial map instead of an exception.
 */
package com.selmetix.sky.business.faster.model

import android.os.SystemClock
import app.net.packet.PacketStream
import app.log.cache.MethodTimer
import com.blankj.utilcode.util.ThreadUtils
import com.selmetix.sky.api.data.PacketStreamException
import com.selmetix.sky.protocol.annotation.SerialUnit
import com.selmetix.sky.protocol.annotation.SerialUnits
import com.selmetix.sky.protocol.interf.SelfDefineStruct
import com.selmetix.sky.protocol.interf.SkySerialList
import com.selmetix.sky.protocol.model.util.SkySerialUtil
import java.util.concurrent.Future

/**
 * status   状态
 * cost     耗时
 * traceId  用于链路追踪
 * data     具体的业务数据
 */
open class BusinessRsp : SkySerialList, SelfDefineStruct {
    /**
     * Serial units 0 to 3 fix the wire order of status, cost, traceId and data.
     */
    @SerialUnits(value = [SerialUnit(0)])
    var status: Short = 0

    @SerialUnits(value = [SerialUnit(1)])
    var cost = 0

    @SerialUnits(value = [SerialUnit(2)])
    var traceId = ""

    @SerialUnits(value = [SerialUnit(3)])
    var data: ByteArray? = null

    /**
     * Expects a 4-byte TableMeta length, then the TableMeta, then the table; a length of zero or
     * below returns null without reading further. The meta is set on the new instance before its
     * fields are deserialized.
     */
    fun <T : BaseTableRsp> getData(parseClazz: Class<T>): Any? {
        try {
            val byteArray = data!!
            val packetStream = PacketStream(byteArray, 0, byteArray.size, false)
            dataLength = byteArray.size
            tableSize = 1
            val len: Int = packetStream.readInt()
            if (len > 0) {
                //单帧前 4 个字节为 tableMeta 长度
                val tableMeta =
                    SkySerialUtil.serialClass(TableMeta(), packetStream, null, 0) as TableMeta?
                return if (tableMeta != null) {
                    val newInstance = SkySerialUtil.newInstance(parseClazz)
                    val table = newInstance as BaseTableRsp
                    table.setTableMeta(tableMeta)
                    SkySerialUtil.serialClass(table, packetStream, null, 0)
                } else {
                    null
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Unlike getData, no length prefix is read: the stream starts directly with a TableMeta, which
     * is parsed only to move past it and is not attached to the table. The caller's headers are
     * set on the instance before any field is deserialized.
     */
    fun <T : TableRspNoHeader> getNoHeaderData(
        parseClazz: Class<T>,
        localHeaders: List<TableHeader>
    ): Any? {
        try {
            val byteArray = data!!
            val packetStream = PacketStream(byteArray, 0, byteArray.size, false)
            dataLength = byteArray.size
            tableSize = 1
            // 先读出 tableMeta，推进读取位置
            SkySerialUtil.serialClass(
                TableMeta(), packetStream, null, 0
            )
            val newInstance = SkySerialUtil.newInstance(parseClazz)
            val table = newInstance as TableRspNoHeader
            table.setLocalHeaders(localHeaders)
            return SkySerialUtil.serialClass(table, packetStream, null, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * The table class is looked up by the meta's table type. An unknown type, a non-positive
     * length prefix or a null parse result all give null, and here the meta is attached only after
     * deserialization.
     */
    fun getCustomTable(customParseClazzMap: Map<Short, Class<out BaseTableRsp>>): BaseTableRsp? {
        try {
            val byteArray = data!!
            val packetStream = PacketStream(byteArray, 0, byteArray.size, false)
            dataLength = byteArray.size
            tableSize = 1
            val len: Int = packetStream.readInt()
            if (len > 0) {
                //单帧前 4 个字节为 tableMeta 长度
                val tableMeta =
                    SkySerialUtil.serialClass(TableMeta(), packetStream, null, 0) as TableMeta?
                if (tableMeta != null) {
                    val parseClass = customParseClazzMap[tableMeta.getTableType()]
                    if (parseClass != null) {
                        val newInstance = SkySerialUtil.newInstance(parseClass)
                        val table = newInstance as BaseTableRsp
                        val result = SkySerialUtil.serialClass(
                            table, packetStream, null, 0
                        ) as BaseTableRsp?
                        if (result != null) {
                            result.setTableMeta(tableMeta)
                            return result
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Set by every parse method: getTableGroup stores the table count read from the stream, and
     * the others store 1.
     */
    var tableSize = 0
    var dataLength = 0

    /**
     * Reads a 2-byte table count, then for each table a TableMeta followed by that table's cell
     * bytes. It returns the tables keyed by tableKey in stream order, and a later table with a
     * duplicate key replaces the earlier value. On any exception, the tables gathered so far are
     * returned.
     */
    fun getTableGroup(
        parseMode: Int,
        clazzMap: Map<Short, Class<out BaseTableRsp>>
    ): Map<String, BaseTableRsp> {
        val tableMap = LinkedHashMap<String, BaseTableRsp>()
        try {
            val byteArray = data!!
            val read = PacketStream(byteArray, 0, byteArray.size, false)
            dataLength = data!!.size
            tableSize = read.readShortValue().toInt()
            val tableCount = tableSize
            if (tableCount <= 0) {
                return tableMap
            }
            // Parallel parsing is used only for parseMode 1 with at least 3 tables; for example, 2
            // tables in mode 1 take the sequential path. Metas and byte blocks are still read one
            // by one on this thread, since each block's position depends on the one before; only
            // parsing of the copied blocks runs on the CPU pool.
            if (tableCount >= 3 && parseMode == 1) {
                val tasks: MutableList<Future<BaseTableRsp?>> = ArrayList()
                val executor = ThreadUtils.getCpuPool()

                for (i in 0 until tableCount) {
                    val tableMeta = SkySerialUtil.serialClass(
                        TableMeta(), read, null, 0
                    ) as TableMeta?
                    if (tableMeta != null && tableMeta.getCellBytesLength() > 0) {
                        val parseClass = clazzMap[tableMeta.getTableType()]
                        if ((read.reader?.available() ?: 0) < tableMeta.getCellBytesLength()) {
                            throw PacketStreamException(tableMeta.getCellBytesLength())
                        }
                        val bytes = ByteArray(tableMeta.getCellBytesLength())
                        read.readBytes(bytes)
                        val future = executor.submit<BaseTableRsp?> {
                            getTable(
                                tableMeta.tableKey,
                                tableMeta.getCellBytesLength(),
                                PacketStream(bytes, 0, bytes.size, false),
                                tableMeta,
                                parseClass
                            )
                        }
                        tasks.add(future)
                    }
                }
                // Futures are joined in submission order, so map order follows the stream. An
                // exception from a task ends the join, and the tables not yet added are dropped.
                for (future in tasks) {
                    val result: BaseTableRsp? = future.get()
                    if (result == null) {
                        continue
                    }
                    tableMap[result.tableMeta.tableKey] = result
                }
            } else {
                for (i in 0 until tableCount) {
                    val tableMeta = SkySerialUtil.serialClass(
                        TableMeta(), read, null, 0
                    ) as TableMeta?
                    if (tableMeta != null) {
                        val parseClass = clazzMap[tableMeta.getTableType()]
                        // Here the table is parsed straight from the shared stream, so getTable
                        // has to consume or skip exactly its cell bytes to keep the next TableMeta
                        // aligned.
                        val value = getTable(
                            tableMeta.tableKey,
                            tableMeta.getCellBytesLength(),
                            read,
                            tableMeta,
                            parseClass
                        )
                        if (value == null) {
                            continue
                        }
                        tableMap[tableMeta.tableKey] = value
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return tableMap
    }

    /**
     * When the meta reports cell bytes, creates and deserializes parseClass, logs the parse time
     * and attaches the meta to the result. With no parse class it skips the cell bytes and returns
     * null; with zero cell bytes it reads nothing.
     */
    @Throws(Exception::class)
    private fun getTable(
        key: String,
        cellBytesLength: Int,
        reader: PacketStream,
        tableMeta: TableMeta,
        parseClass: Class<out BaseTableRsp?>?
    ): BaseTableRsp? {
        if (tableMeta.getCellBytesLength() > 0) {
            if (parseClass != null) {
                val t1 = SystemClock.elapsedRealtime()
                val newInstance = SkySerialUtil.newInstance(parseClass)
                val table = newInstance as BaseTableRsp
                val serialClass =
                    SkySerialUtil.serialClass(table, reader, null, 0) as BaseTableRsp?
                MethodTimer.recordMethodTime(
                    "业务组件-框架", "单个数据解析",
                    "$key-length=$cellBytesLength, 耗时=${SystemClock.elapsedRealtime() - t1}ms"
                )
                if (serialClass != null) {
                    serialClass.setTableMeta(tableMeta)
                    return serialClass
                }
            } else {
                // 没有对应的解析类，跳过该表的数据
                reader.reader.skip(tableMeta.getCellBytesLength().toLong())
            }
        }
        return null
    }
}
