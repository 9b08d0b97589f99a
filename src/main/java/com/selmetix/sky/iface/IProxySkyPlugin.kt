/*
 * Plugin contract for posting packets with a timeout, opening a session login and terminating.
 */
package com.selmetix.sky.iface

import android.os.Handler
import sky.client.SkyClient
import app.protocol.codec.SkyPacket

interface IProxySkyPlugin : ISkyPlugin {
    fun postMessage(packet: SkyPacket, timeout: Int): Int

    fun sessionLogin(main: Handler, key: String, client: SkyClient)
    fun terminate()
}
