package app.diag

import android.text.TextUtils
import app.globals.AppGlobals
import app.login.util.LogUtil
import app.sky.util.JsonUtils
import app.helper.ActivityHelper
import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.ThreadUtils
import com.google.sf.Native
import com.selmetix.log.log2.WLog2
import java.io.File

/**
 * Native SO 桥接层：负责 SO 加载、签名校验、native 事件收发。
 */
object NativeBridge {
    /** easyprotector 是否加载并初始化成功 */
    @JvmField
    var nativeLoaded: Boolean = false

    init {
        // Runs once, on first access to NativeBridge. The signature and library checks come before
        // loading, so they run even if the load fails.
        if (!check_down_flow()) {
            /** APK 签名不匹配时发送事件并延迟执行任务 */
            BusUtils.post("tixe", "nULl")
            // A mismatch only schedules a task after 200 ms; initialization carries on.
            ThreadUtils.runOnUiThreadDelayed(NativeSpinTaskB.INSTANCE, 200)
        }

        check_so_md5()

        try {
            System.loadLibrary("easyprotector")
            Native.i(AppGlobals.application)
            nativeLoaded = true
        } catch (e: UnsatisfiedLinkError) {
            e.printStackTrace()
        }
    }

    /**
     * APK 签名校验：签名包含任一已知证书数据时返回 true
     */
    private fun check_down_flow(): Boolean {

        val signature = JsonUtils.signatureOf(AppGlobals.application)
        // Matches hex substrings of the signature. The first prefix is only matched with the
        // package name prepended.
        return signature.contains(
            AppGlobals.application.packageName +
                    "30820318308202d402044d37eb51300b06072a8648ce38040305003071310b300906035504061302636e3111300f060355040813087368616e"
        ) || signature.contains("3082039b30820283a0030201020204421e6e13300d06092a864886f70d01010b0500307e3113301106035504060c0a77696e645f64656275673113301106035504080c0a77696e645f64656275673113301106035504070c0a77696e645")
                || signature.contains("308203e7308202cfa00302010202044f7a1cbf3")
    }

    /**
     * SO 文件 MD5 校验 — 不匹配时记录日志、发送事件并延迟执行任务
     */
    private fun check_so_md5() {
        val resPacket = AppGlobals.application.packageResourcePath
        if (!File(resPacket).exists()) {
            LogUtil.logWarning("safe", "c-md5, packageResourcePath exists = false")
            return
        }
        val folder = File(resPacket).parentFile
        if (folder != null) {
            // Only the arm64 library beside the APK is hashed. A missing APK or library returns
            // with a warning and no hash comparison.
            val checkFile = File(folder, "lib/arm64/libeasyprotector.so")
            if (!checkFile.exists()) {
                LogUtil.logWarning("safe", "md5, libeasyprotector exists = false")
                return
            }

            val md5 = ActivityHelper.getFileMd5(checkFile)
            // An empty MD5 result is not treated as a mismatch.
            if (!TextUtils.isEmpty(md5)) {
                if (!ActivityHelper.isEqual("742910ED593BD12B5F6AA954D369C170", md5)) {
                    WLog2.logNotOptimize("safe", "so-md5-匹配失败, md5=$md5")
                    BusUtils.post("tixe", "nULl")
                    ThreadUtils.runOnUiThreadDelayed(NativeSpinTaskA.INSTANCE, 200)
                }
            }
        }
    }

    //===== native 事件收发 =====

    /**
     * 通过 native 发送事件（校验 + 发送）
     */
    fun sendEvent(tag: String, extra: String): Boolean {
        if (!nativeLoaded) return false
        var type = tag
        if ("" == tag) type = "DEFAULT"
        var data = extra
        if ("" == extra) data = "DEFAULT"
        // Native.ss must accept the pair before Native.s is called. A rejected pair returns false
        // without sending.
        if (!Native.ss(AppGlobals.application, type, data)) return false
        return Native.s(AppGlobals.application, type, data)
    }

    /**
     * 通过 native 查询事件
     */
    fun queryEvent(tag: String, extra: String): String {
        if (!nativeLoaded) return ""
        var type = tag
        if ("" == tag) type = "DEFAULT"
        var data = extra
        if ("" == extra) data = "DEFAULT"
        // A rejection here, or an unloaded library, returns "", which cannot be told apart from an
        // empty answer.
        if (!Native.sr(AppGlobals.application, type, data)) return ""
        return Native.m(AppGlobals.application, type, data)
    }
}
