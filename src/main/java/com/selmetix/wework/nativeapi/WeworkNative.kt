/*
 * Bridges a native library: the companion's init block loads it and calls init(false), and static
 * @Keep callbacks receive calls from native code. Incoming messages and request results are not
 * handled inline but posted as tasks to SendThread; the log callbacks forward to WLog2 at info
 * level.
 */
package com.selmetix.wework.nativeapi

import androidx.annotation.Keep
import app.globals.AppGlobals
import app.message.MessageDispatchTask
import app.message.MessageRegistry
import app.message.PendingRequests
import app.message.RequestRemoveTask
import app.text.StringUtils.concatStrThree
import app.util.SendThread
import com.selmetix.log.log2.WLog2

open class WeworkNative {
    companion object {
        init {
            // init(false) sits after loadLibrary in the same try, so a load failure prints the
            // error and skips native init.
            try {
                System.loadLibrary("weworkWrapper")
                init(false)
            } catch (e: UnsatisfiedLinkError) {
                e.printStackTrace()
            }

        }

        @JvmStatic
        external fun init(isDebug: Boolean);

        @JvmStatic
        @Keep
        private fun onMessage(
                destModuleId: Int
                , iDestType: Long
                , iMoudleType: Long
                , destTerminalType: String
                , msg: ByteArray
                , msgLen: Int
                , reserve: String
        ) {
            // The raw msg array goes to MessageDispatchTask together with the module id, terminal
            // type and reserve string.
            SendThread.post(MessageDispatchTask(destModuleId, destTerminalType, msg, reserve))
        }

        @Keep
        @JvmStatic
        fun log(tag: String, subTag: String) {
            // The logged text is tag, ":::", subTag, for example "net:::send".
            WLog2.log(AppGlobals.application, WLog2.LogLevel.M_INFO, "Wework", concatStrThree(tag, ":::", subTag))
        }

        @Keep
        @JvmStatic
        private fun onPostResult(destTerminalType: String, destModuleId: Int, requestSn: String, recode: Int) {
            WLog2.log(AppGlobals.application, WLog2.LogLevel.M_INFO, "WeworkNative", "onPostResult ::: destTerminalType=$destTerminalType, destModuleId =$destModuleId, requestSn=$requestSn, recode=$recode")
            val pendingRequests: PendingRequests = MessageRegistry.pendingRequests
            // The pending entry for requestSn is removed with its recode on SendThread, not on the
            // native caller's thread.
            SendThread.post(RequestRemoveTask(pendingRequests, requestSn, recode))
        }

        @Keep
        @JvmStatic
        fun log( log: String) {
            WLog2.log(AppGlobals.application, WLog2.LogLevel.M_INFO, "Wework", log)
        }

    }
}
