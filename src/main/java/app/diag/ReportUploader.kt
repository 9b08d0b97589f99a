package app.diag

import android.os.Looper
import app.debug.DebugFlags
import com.alibaba.fastjson.JSONObject
import com.selmetix.sky.SkyProcessor
import com.selmetix.sky.api.SkyInitApi

/**
 * 报告上传任务：获取主线程堆栈报告并通过 native 发送事件
 */
object ReportUploader : Runnable {
    override fun run() {
        // The dashes are removed at run time. When the native library did not load, sendEvent
        // returns false and nothing is sent.
        NativeBridge.sendEvent("s-a-f-e-R-e-p-o-r-t"
            .replace("-", ""),
            JSONObject().apply {
                // Passes false, unlike StackTraceTask. It inspects the main thread's stack
                // whichever thread calls run().
                val reportResult = SafetyReporter.getReport(false, Looper.getMainLooper().thread.stackTrace)
                put("gro&up&Id".replace("&",""), "and&roid".replace("&",""))
                put("str&eam&Id".replace("&",""), "and&roid".replace("&","") + "radar_efas_".reversed())
                // The body is the report's detail text followed by pipe-separated key=value pairs.
                // Appending changes reportResult.detailMessage itself.
                put("bo&dy".replace("&",""),
                    reportResult.detailMessage.append("|terminalType=")
                        .append(SkyInitApi.config.getAppName())
                        .append('|').append("uu&id".replace("&",""))
                        .append('=').append(SkyProcessor.Holder.INSTANCE.deviceUuid)
                        .append('|').append("lo&gin&Name".replace("&",""))
                        .append('=').append(SkyProcessor.Holder.INSTANCE.loginName)
                        .append('|').append("ac&count&Id".replace("&",""))
                        .append('=').append(SkyProcessor.Holder.INSTANCE.accountId)
                        .append('|').append("c&u&r&rentT&imeM&illis".replace("&",""))
                        .append('=').append(System.currentTimeMillis())
                        .append("|version=").append(DebugFlags.getVersionName())
                        .toString()
                )
            }.toString()
        )
    }
}
