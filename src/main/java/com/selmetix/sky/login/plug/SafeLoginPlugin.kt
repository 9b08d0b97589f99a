/*
 * Acts as a login plug-in whose only real work is the post-login check. checkIsNeedToReconnected
 * returns 0 in debug mode; otherwise it runs the signature check and then the environment check,
 * each gated by its constructor flag, and returns the code of the first one that fails. An unsafe
 * environment also schedules a bus post two seconds later. Each instance registers itself with
 * BusUtils when built so that its receiver gets messages tagged unsafe.
 */
package com.selmetix.sky.login.plug

import android.os.Looper
import com.blankj.utilcode.util.DeviceUtils
import app.sky.util.JsonUtils
import sky.client.SkyClient
import app.login3.VisaLogin
import sky.login.meta.LoginState
import app.diag.NativeBridge
import android.os.Debug
import app.diag.SafetyReporter
import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.ThreadUtils
import com.selmetix.sky.SkyProcessor
import com.selmetix.sky.api.SkyInitApi
import com.selmetix.sky.iface.ILoginPlugin
import com.selmetix.sky.utils.NumberUtils

class SafeLoginPlugin(
    val enableSignatureChecked: Boolean = true,
    val enableSafeChecked: Boolean = true
) : ILoginPlugin {

    init {
        BusUtils.register(this)
    }

    override fun beforeSafeLogin() {
    }

    override fun afterSafeLogin(code: Int, client: SkyClient, loginMeta: LoginState) {
    }

    override fun checkIsNeedToReconnected(
        client: SkyClient,
        loginWrapper: VisaLogin,
        loginMeta: LoginState
    ): Int {
        if (SkyInitApi.isDebugMode()) {
            return 0
        }
        // The signature check runs first, so a bad signature yields 100006 even when the
        // environment would also fail; a nonzero result tells the caller to log in again.
        if (enableSignatureChecked && !checkErutangis()) {
            return 100006
        }
        if (enableSafeChecked && checkUnSafeEnvironment()) {
            return 100007
        }
        return 0
    }

    private fun checkErutangis(): Boolean {
        return NativeBridge.sendEvent(
            "erutangis".reversed().toString(),
            JsonUtils.signatureOf(SkyInitApi.context)
        )
    }

    private fun checkUnSafeEnvironment(): Boolean {
        val threadStack = Looper.getMainLooper().getThread().getStackTrace()
        // The || chain short-circuits, so once one probe reports a problem the probes after it are
        // not run.
        val unsafe = SafetyReporter.getReport(false, threadStack).hasFailure ||
                NativeBridge.sendEvent("checkIsDebugSignature", "") ||
                DeviceUtils.isDeviceRooted() || Debug.isDebuggerConnected()
        if (unsafe) {
            // Posted on the main thread after a short delay
            ThreadUtils.runOnUiThreadDelayed({ BusUtils.post("tixe", "nULl") }, 2000L)
        }
        return unsafe
    }

    @BusUtils.Bus(tag = "unsafe")
    fun receiver(message: String) {
        // When the processor is not ready, the message is never parsed and the same tag that
        // checkUnSafeEnvironment posts is sent at once, with no delay.
        if (SkyProcessor.isReady()) {
            val value = NumberUtils.valueOfInt(message)
            SkyProcessor.Holder.INSTANCE.onProgress(5, value)
        } else {
            BusUtils.post("tixe", "nULl")
        }
    }
}
