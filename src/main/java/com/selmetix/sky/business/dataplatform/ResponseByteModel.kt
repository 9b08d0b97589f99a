/*
 * Response record of status, cost, trace id and a raw byte payload, each field tagged with a
 * SerialUnit index from 0 to 3, with isFromProtocal always returning true.
 */
package com.selmetix.sky.business.dataplatform

import com.selmetix.sky.protocol.annotation.SerialUnit
import com.selmetix.sky.protocol.annotation.SerialUnits
import com.selmetix.sky.protocol.interf.SelfDefineStruct
import com.selmetix.sky.protocol.interf.SkySerialList

class ResponseByteModel : SkySerialList, SelfDefineStruct {
    @SerialUnits(SerialUnit(0))
    var status: Short = 0
    @SerialUnits(SerialUnit(1))
    var cost = 0
    @SerialUnits(SerialUnit(2))
    var traceId = ""
    @SerialUnits(SerialUnit(3))
    var data: ByteArray? = null

    override fun isFromProtocal(): Boolean = true
}
