/*
 * Response record like the byte variant but carrying its payload as a HugeString; fields are
 * tagged with SerialUnit indexes 0 to 3, and traceId defaults to a fresh random UUID for each
 * instance.
 */
package com.selmetix.sky.business.dataplatform

import com.selmetix.sky.protocol.annotation.SerialUnit
import com.selmetix.sky.protocol.annotation.SerialUnits
import com.selmetix.sky.protocol.interf.SelfDefineStruct
import com.selmetix.sky.protocol.interf.SkySerialList
import com.selmetix.sky.protocol.model.HugeString

import java.util.UUID

class ResponseModel: SkySerialList,SelfDefineStruct {
    @SerialUnits(SerialUnit(0))
    var status: Short = 0
    @SerialUnits(SerialUnit(1))
    var cost = 0
    @SerialUnits(SerialUnit(2))
    var traceId = UUID.randomUUID().toString()
    @SerialUnits(SerialUnit(3))
    var response: HugeString?=null

    override fun isFromProtocal(): Boolean = true
}
