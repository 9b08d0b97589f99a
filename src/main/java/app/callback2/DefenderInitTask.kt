/*
 * Initializes the native defender from DefenderState.defenderConfig and, once it is initialized,
 * only forwards a changed session id. If envVersion differs from the previous run's value, the
 * native side is released and then initialized again in the same run. The root path comes from the
 * APK's parent directory, and logs go under today's log folder. Success is recorded in
 * DefenderState.initialized.
 */
package app.callback2

import android.os.Build
import android.text.TextUtils
import app.globals.AppGlobals
import app.sky.util.JsonUtils
import com.alibaba.fastjson.JSONObject
import com.selmetix.defender.jni.DefenderNative
import com.selmetix.log.log2.WLog2
import java.io.File

class DefenderInitTask : Runnable {

    companion object {
        @JvmField
        val instance = DefenderInitTask()
    }

    override fun run() {
        val envVersion = DefenderState.defenderConfig.envVersion
        // A changed environment version forces the native defender to be re-initialized.
        if (DefenderState.initialized && envVersion != DefenderState.lastEnvVersion && DefenderState.initialized) {
            // Clearing the flag before the release makes the block below run in this same call.
            // For example, lastEnvVersion 1 and envVersion 2 cause a release and then a new
            // initialization.
            DefenderState.initialized = false
            DefenderNative.releaseImpl()
        }

        if (!DefenderState.initialized) {
            if (!DefenderState.initialized) {
                val apkPath = AppGlobals.context.packageResourcePath
                var apkFile = File(apkPath)
                // A missing package resource path falls back to filesDir, and the parent of
                // filesDir then gives the root.
                if (!apkFile.exists()) {
                    apkFile = AppGlobals.context.filesDir
                }
                val appRootPath = if (apkFile.parentFile == null) {
                    ""
                } else {
                    val arm64Dir = File(apkFile.parentFile, "lib/arm64")
                    // arm64Available is only ever set to false here, so once cleared it stays
                    // false and later initializations report "ARM".
                    if (!arm64Dir.exists()) {
                        DefenderState.arm64Available = false
                    }
                    apkFile.parentFile!!.absolutePath + "/"
                }

                var logsDir: File = WLog2.getTodayDir(AppGlobals.context) ?: JsonUtils.getSafeExternalFileDir()!!
                if (!logsDir.exists()) {
                    logsDir = AppGlobals.context.filesDir!!
                }
                val clogDir = File(logsDir, "/defender_clog/")
                // Falls back to the log directory itself when the defender_clog subfolder cannot
                // be created.
                val clogDirPath = if (clogDir.exists() || clogDir.mkdirs()) {
                    clogDir.absolutePath
                } else {
                    logsDir.absolutePath
                }

                val productKey = DefenderState.defenderConfig.productKey
                val sessionId = DefenderState.defenderConfig.sessionId
                // Any empty value skips initialization, including an empty root path when apkFile
                // has no parent. initialized then stays false, so a later run tries again.
                if (!TextUtils.isEmpty(sessionId) && !TextUtils.isEmpty(appRootPath) &&
                    !TextUtils.isEmpty(clogDirPath) && !TextUtils.isEmpty(productKey)
                ) {
                    // Environment description handed to the native layer.
                    val json = JSONObject()
                    json["plat"] = "ANDROID"
                    if (DefenderState.arm64Available) {
                        json["cpu"] = "ARM64"
                    } else {
                        json["cpu"] = "ARM"
                    }
                    json["isImmed"] = 1
                    json["osVersion"] = "" + Build.VERSION.SDK_INT
                    val majarEnvJsonString = json.toJSONString()
                    val env = DefenderState.defenderConfig.envVersion
                    val appId = DefenderState.defenderConfig.appId
                    DefenderState.sessionId = sessionId
                    // The native call's boolean result becomes the initialized flag, so a false
                    // return leaves the next run to retry.
                    DefenderState.initialized = DefenderNative.initializeImpl(
                        appRootPath,
                        clogDirPath,
                        sessionId,
                        productKey,
                        majarEnvJsonString,
                        "",
                        appId,
                        DefenderState.defenderConfig.channel,
                        1,
                        env,
                        996
                    )
                }
            }
        } else {
            val sessionId = DefenderState.defenderConfig.sessionId
            if (sessionId != DefenderState.sessionId) {
                DefenderState.sessionId = sessionId
                DefenderNative.changeSessionIdImpl(sessionId)
            }
        }

        // Stored on every run, whatever happened above, so the next run compares against this
        // value.
        DefenderState.lastEnvVersion = envVersion
    }
}
