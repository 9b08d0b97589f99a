/*
 * Header-only table response: serial unit 4 fills the header list and tableContent is always null,
 * so the row count reads as 0.
 */
package com.selmetix.sky.business.faster.model

import app.table.TableContent
import com.selmetix.sky.protocol.annotation.SerialUnit
import com.selmetix.sky.protocol.annotation.SerialUnits

class HeaderRsp : BaseTableRsp() {
    @SerialUnits(value = [SerialUnit(4)])
    var tableHeaderList: List<TableHeader> = ArrayList()

    override val headers: List<TableHeader>
        get() = tableHeaderList

    override val tableContent: TableContent?
        get() = null


}
