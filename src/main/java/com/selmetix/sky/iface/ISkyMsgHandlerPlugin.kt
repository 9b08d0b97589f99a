package com.selmetix.sky.iface

/**
 * Sees every reply and push a SkyClient receives, for the client types it names ("SKY", "IWIND").
 */
interface ISkyMsgHandlerPlugin : ISkyPlugin {

    fun supportSkyType(): Array<String>

    fun onMessage(appClass: Int, commandId: Int, serialNum: Int, body: ByteArray?, bodySize: Int)

    fun onPushMessage(subscribeId: Short, appClass: Int, commandId: Int, serialNum: Int, body: ByteArray?, bodySize: Int)
}
