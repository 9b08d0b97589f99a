/*
 * Holds the native entry points for the sky client plus one Kotlin callback, p, that builds and
 * sends a message. Loading the companion first reads NativeBridge.nativeLoaded. initWrapper then
 * runs the native setup i only when that flag is true. p is @Keep so shrinking leaves its name
 * intact. p fills a SkyPacket from its arguments and hands it to the shared SkyProcessor instance,
 * returning the send result unchanged.
 */
package com.selmetix.safe

import androidx.annotation.Keep
import com.selmetix.init.iface.IData
import com.selmetix.sky.SkyProcessor
import app.diag.NativeBridge
import app.sky.SkyMessageReceiver
import app.sky2.ValueHolder
import app.protocol.codec.SkyPacket

open class SkyClientWrapper : IData {

    companion object {
        init {
            // touches the native bridge so that it is set up before any native call
            NativeBridge.nativeLoaded
        }

        @JvmStatic
        external fun scs(host: Long, port: String, timeoutMs: Int): Int

        @JvmStatic
        external fun sos(handle: Long): Int

        @JvmStatic
        external fun csp(transportLabel: String): Boolean

        @JvmStatic
        external fun spr(payload: ByteArray): Int

        @JvmStatic
        external fun spm(handle: Long, ts: Long, op: Int): Int


        @JvmStatic
        @Keep
        fun p(
            appClass: Short,
            commandId: Int,
            msgBody: ByteArray,
            bodysize: Int
        ): Int {
            val data = SkyPacket()
            data.appClass = appClass.toInt()
            data.commandId = commandId
            data.body = msgBody
            data.bodysize = bodysize
            // Each packet gets a fresh ValueHolder labelled "wrapper" and the shared
            // SkyMessageReceiver object as its receiver.
            data.skylog = ValueHolder("wrapper")
            data.receive = SkyMessageReceiver

            // The int from sendMessage is passed back to the caller as is, with no checks.
            val result = SkyProcessor.Holder.INSTANCE.sendMessage(data, false, 0, 10000)
            return result
        }

        @JvmStatic
        private external fun i()

        @JvmStatic
        fun initWrapper(){
            // Calling an external function whose library is not loaded raises
            // UnsatisfiedLinkError, so the flag guards the call.
            if (NativeBridge.nativeLoaded) {
                i()
            }
        }
    }
}
