/*
 * Table holds a deserialized table response. Serial unit 0 becomes the header list through
 * TableHeadersConverter, and unit 1 becomes the cell content through TableConverter. The base
 * class reads both through the overridden accessors.
 */
package com.selmetix.sky.business.faster.model

import com.selmetix.sky.business.faster.converter.TableConverter
import com.selmetix.sky.business.faster.converter.TableHeadersConverter
import com.selmetix.sky.protocol.annotation.SerialUnit
import com.selmetix.sky.protocol.annotation.SerialUnits
import app.table.TableContent

open class Table : BaseTableRsp() {
    @SerialUnits(
        value = [SerialUnit(0)],
        parseClazz = TableHeadersConverter::class
    ) var tableHeaderList : List<TableHeader> = ArrayList()
    @SerialUnits(
        value = [SerialUnit(1)],
        parseClazz = TableConverter::class
    ) var table = TableContent()
    override val headers get() = tableHeaderList
    override val tableContent: TableContent get() = table
}
