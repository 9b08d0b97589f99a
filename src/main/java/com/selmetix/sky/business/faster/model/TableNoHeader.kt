/*
 * A table response whose serial stream carries only the cell content, at unit 0. Headers are not
 * deserialized; they are supplied locally through setLocalHeaders, and the headers accessor
 * returns that local list.
 */
package com.selmetix.sky.business.faster.model

import com.selmetix.sky.business.faster.converter.TableConverter
import com.selmetix.sky.protocol.annotation.SerialUnit
import com.selmetix.sky.protocol.annotation.SerialUnits
import app.table.TableContent

open class TableNoHeader : TableRspNoHeader(){
    var localHeaderList : MutableList<TableHeader> = ArrayList()
    @SerialUnits(
        value = [SerialUnit(0)],
        parseClazz = TableConverter::class
    ) var table: TableContent = TableContent()

    override val headers: MutableList<TableHeader> get() = localHeaderList

    override val tableContent: TableContent get() = table

    /**
     * 会清空已赋值的列表，重新赋值
     */
    override fun setLocalHeaders(headers: List<TableHeader>) {
        localHeaderList.clear()
        localHeaderList.addAll(headers)
    }
}
