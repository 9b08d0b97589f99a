/*
 * Forwards every ISkyLogger call to a delegate: the one passed to setProxy, or else the one
 * SkyInit.config provides. When neither exists, the call is dropped.
 */
package com.selmetix.sky

import com.selmetix.sky.api.data.SkyMessage

class SkyLoggerProxy: ISkyLogger {

    private var proxy: ISkyLogger? = null

    /**
     * The config lookup repeats on every call while no delegate is set, so a delegate registered
     * later is still picked up.
     */
    fun getProxy(): ISkyLogger? = proxy ?: SkyInit.config.getInstance2(ISkyLogger::class.java)

    fun setProxy(proxy: ISkyLogger?) {
        this.proxy = proxy
    }

    override fun postRecordAfterLogin(sessionKey: String?) {
        getProxy()?.postRecordAfterLogin(sessionKey)
    }

    override fun clearRecord() {
        getProxy()?.clearRecord()
    }

    override fun recordRequestInfo(funCode: Int,reqTime: Long, entrustNo: String?, socketHandleBak: Int, rspSize: Int) {
        getProxy()?.recordRequestInfo(funCode, reqTime, entrustNo, socketHandleBak, rspSize)
    }

    override fun recordResponseInfo(rsp: SkyMessage, serialNumBak: Int) {
        getProxy()?.recordResponseInfo(rsp, serialNumBak)
    }

    override fun setSite(siteVal: String?) {
        getProxy()?.setSite(siteVal)
    }
}
