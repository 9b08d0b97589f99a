package com.selmetix.sky.business.faster.model

import com.selmetix.sky.protocol.annotation.SerialUnit
import com.selmetix.sky.protocol.annotation.SerialUnits

/**
 * Header body for column type 1: the type 0 body followed by the cell unit.
 */
class TableHeaderV1 : TableHeaderV0() {
    @SerialUnits(value = [SerialUnit(3)]) private var unit = ""

    override fun getCellUnit(): String = unit
}
