/*
 * Holds a table's metadata, read as five serial units in index order: key, data length, version,
 * compression type and table type. The table type defaults to TYPE_TABLE.
 */
package com.selmetix.sky.business.faster.model

import app.text.StringUtils
import com.selmetix.sky.protocol.annotation.SerialUnit
import com.selmetix.sky.protocol.annotation.SerialUnits
import com.selmetix.sky.protocol.interf.SelfDefineStruct
import com.selmetix.sky.protocol.interf.SkySerialList

class TableMeta : SkySerialList, SelfDefineStruct {
    @SerialUnits(
        value = [SerialUnit(0)]
    ) var tableKey = ""
    @SerialUnits(
        value = [SerialUnit(1)]
    ) private var dataLength = 0
    @SerialUnits(
        value = [SerialUnit(2)]
    ) var version : Short = 0
    @SerialUnits(
        value = [SerialUnit(3)]
    ) var compressType : Short = 0
    @SerialUnits(
        value = [SerialUnit(4)]
    ) var type = TYPE_TABLE
    /**
     * Subtracts a fixed 6 from the serialized length, so a dataLength of 106 yields 100. Any
     * dataLength below 6 gives a negative result.
     */
    fun getCellBytesLength(): Int {
        return dataLength - 6
    }
    fun getTableType() : Short{
        return type
    }
    /**
     * The table type and a closing '}' are passed to StringUtils.appendIntChar. compressType is
     * not printed.
     */
    override fun toString(): String {
        return StringUtils.appendIntChar(StringUtils.newBuilder("TableMeta: tableKey=")
            .append(tableKey)
            .append(" length=")
            .append(getCellBytesLength())
            .append(" version=")
            .append(version)
            .append(" tableType="), type.toInt(), '}')
    }

    companion object {
        const val TYPE_TABLE: Short = 1
        const val TYPE_PAGE_TABLE: Short = 2
    }

    override fun toCacheClazz(): Boolean {
        return true
    }
}
