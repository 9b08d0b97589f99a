package com.selmetix.sky.business.dataplatform

import com.selmetix.init.iface.IData

import app.base.WindApp
import com.selmetix.sky.protocol.model.HugeString
import app.debug.DebugFlags

import java.util.UUID

data class RequestModel(
    var serviceId: Long,
    var version: String = "1.0",
    var param: HugeString
) : IData {

    //解析模式
    var parseMode = 1
    var refertype = "WFTAND.AND:["+DebugFlags.getVersionName()+"]"
    /**
     * When a registry exists, its debug flag decides, even if debugMode is set. Without an app
     * instance or registry, debugMode decides. Otherwise each request gets a new UUID.
     */
    var traceId: String = if (WindApp.instance?.registry?.isDebug() ?: WindApp.debugMode) "pierce" else UUID.randomUUID().toString()
}
