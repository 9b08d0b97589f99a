package com.selmetix.sky.business.faster.model

import com.selmetix.sky.protocol.annotation.SerialUnit
import com.selmetix.sky.protocol.annotation.SerialUnits

/**
 * Header body for column type 0 (and any type but 1): key, name and cell type; it has no unit.
 */
open class TableHeaderV0 : TableHeader() {
    @SerialUnits(value = [SerialUnit(0)]) private var key = ""
    @SerialUnits(value = [SerialUnit(1)]) private var name = ""
    @SerialUnits(value = [SerialUnit(2)]) private var type: Short = 0

    override fun getCellType(): Short = type
    override fun getCellUnit(): String = ""
    override fun getColName(): String = name
    override fun getCellKey(): String = key
}
