/*
 * Describes one table column. Subclasses supply the cell type code, unit, name and key. This base
 * maps the code to a Java class, recognises null markers for each type, and holds timing counters
 * (nanoseconds, judging by the ms formatting) that toString reports.
 */
package com.selmetix.sky.business.faster.model

import app.text.StringUtils
import com.selmetix.sky.protocol.interf.SelfDefineStruct
import com.selmetix.sky.protocol.interf.SkySerialList
import com.selmetix.sky.protocol.model.HugeString

abstract class TableHeader : SkySerialList, SelfDefineStruct {
    //头部类型
    var headerType : Short = 0
    //解析内容消耗时间
    var serialCost : Long = 0L
    //判断相等消耗时间
    var equalCost : Long = 0L
    //创建实例消耗时间
    var createCost : Long = 0L
    //保存Column缓存消耗时间
    var addCost : Long = 0L
    //Column占有总时间
    var totalColumnCost : Long = 0L
    //Column为null的单元格数目
    var nullValueCont = 0
    abstract fun getCellType() : Short
    /**
     * Codes 1 to 10 select a primitive, a byte array, HugeString or a nested Table class. Any
     * other code, including 0, falls back to String.
     */
    fun getCellTypeClazz(): Class<*> {
        return when (getCellType().toInt()) {
            1 -> Short::class.java
            2 -> Int::class.java
            3 -> Long::class.java
            4 -> Float::class.java
            5 -> Double::class.java
            6 -> Boolean::class.java
            7 -> Byte::class.java
            8 -> ByteArray::class.java
            9 -> HugeString::class.java
            10 -> Table::class.java
            else -> String::class.java
        }
    }

    /**
     * Codes 1 to 5 use their type's MAX_VALUE as the null marker, so an Int cell holding
     * Int.MAX_VALUE counts as null while a real null returns false. Other codes count as null only
     * for a real null. A value of the wrong boxed type throws ClassCastException.
     */
    fun isNullValue(cellType : Int, any : Any?) : Boolean{
        return when (cellType) {
            1 -> (any as Short?) == Short.MAX_VALUE
            2 -> (any as Int?) == Int.MAX_VALUE
            3 -> (any as Long?) == Long.MAX_VALUE
            4 -> (any as Float?) == Float.MAX_VALUE
            5 -> (any as Double?) == Double.MAX_VALUE
            else -> any == null
        }
    }
    abstract fun getCellUnit() : String
    abstract fun getColName() : String
    abstract fun getCellKey() : String
    override fun toCacheClazz(): Boolean {
        return true
    }

    /**
     * Returns an empty string unless totalColumnCost is positive. Each counter is divided by
     * 1,000,000 to print milliseconds, so 2_500_000 prints as 2.5, and a zero sub-cost prints as
     * --.
     */
    private fun getCost(): String {
        return if (totalColumnCost <= 0) ""
        else StringUtils.newBuilder("costTime=")
            .append(totalColumnCost / 1_000_000f)
            .append("ms, serialCost=")
            .append(if (serialCost == 0L) "--" else serialCost / 1_000_000f)
            .append("ms, equalCost=")
            .append(if (equalCost == 0L) "--" else equalCost / 1_000_000f)
            .append("ms, createCost=")
            .append(if (createCost == 0L) "--" else createCost / 1_000_000f)
            .append("ms, addCost=")
            .append(if (addCost == 0L) "--" else addCost / 1_000_000f)
            .append("ms, nullValueCont=")
            .append(nullValueCont)
            .toString()
    }
    /**
     * Ends with a space and a newline, so a printed list of headers shows one per line.
     */
    override fun toString(): String {
        return StringUtils.newBuilder("headerType=")
            .append(headerType)
            .append(", cellType=")
            .append(getCellTypeClazz().simpleName)
            .append(", ")
            .append(getCost())
            .append(", cellUnit=")
            .append(getCellUnit())
            .append(", colKey=")
            .append(getCellKey())
            .append(", colName=")
            .append(getColName())
            .append(" \n")
            .toString()
    }

}
