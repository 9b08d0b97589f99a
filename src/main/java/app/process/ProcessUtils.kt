/*
 * Finds the current process name and tells whether the app is running in its main process or its
 * ":webProcess" process. getProcessName tries several sources in turn and stores each attempt in
 * JsonUtils.cachedProcessName, so the first non-empty answer is reused later. isWebProcess also
 * keeps its own verdict in webProcessFlag.
 */
package app.process

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.text.TextUtils
import app.sky.util.JsonUtils
import kotlin.jvm.JvmStatic

object ProcessUtils {

    /**
     * -1 means not checked yet; 1 or 0 is the verdict cached by the first isWebProcess call.
     */
    private var webProcessFlag = -1

    @JvmStatic
    fun isSameProcess(context: Context?, processName: String?): Boolean {
        if (context == null) {
            return false
        }
        // A null name falls back to the package name, so isSameProcess(ctx, null) checks for the
        // main process.
        val target = processName ?: context.packageName
        return target == getProcessName(context)
    }

    @JvmStatic
    fun isWebProcess(context: Context): Boolean {
        if (webProcessFlag < 0) {
            // For package p this compares the current name against "p:webProcess"; the flag is set
            // once and never refreshed.
            webProcessFlag = if (isSameProcess(context, "${context.packageName}:webProcess")) 1 else 0
        }
        return webProcessFlag == 1
    }

    // 依次从缓存、Application.getProcessName()、ActivityThread 反射、运行中进程列表获取进程名
    @JvmStatic
    fun getProcessName(context: Context): String? {
        val safeContext = context
        return if (!TextUtils.isEmpty(JsonUtils.cachedProcessName)) {
            JsonUtils.cachedProcessName
        } else {
            val processName = if (Build.VERSION.SDK_INT >= 28) Application.getProcessName() else null
            // Each fallback writes its result to the cache, even null, before testing that result.
            JsonUtils.cachedProcessName = processName
            if (!TextUtils.isEmpty(processName)) {
                JsonUtils.cachedProcessName
            } else {
                var activityThreadProcessName: String? = null
                try {
                    // Passing initialize=false loads ActivityThread without running its static
                    // initializers; currentProcessName is static, so it is invoked with a null
                    // receiver.
                    val activityThread = Class.forName(
                        "android.app.ActivityThread",
                        false,
                        Application::class.java.classLoader
                    )
                    val currentProcessNameMethod = activityThread.getDeclaredMethod("currentProcessName")
                    currentProcessNameMethod.isAccessible = true
                    val result = currentProcessNameMethod.invoke(null)
                    if (result is String) {
                        activityThreadProcessName = result
                    }
                } catch (e: Throwable) {
                    // Any reflection failure is caught, so control falls through to the
                    // running-process scan.
                    e.printStackTrace()
                }
                JsonUtils.cachedProcessName = activityThreadProcessName
                if (!TextUtils.isEmpty(activityThreadProcessName)) {
                    JsonUtils.cachedProcessName
                } else {
                    // Scans the running app processes for this pid and yields null if the manager,
                    // the list or a matching entry is missing.
                    val myPid = android.os.Process.myPid()
                    val manager = safeContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
                    var currentProcess: String? = null
                    if (manager != null) {
                        val processes = manager.runningAppProcesses
                        if (processes != null) {
                            for (process in processes) {
                                if (process.pid == myPid) {
                                    currentProcess = process.processName
                                    break
                                }
                            }
                        }
                    }
                    JsonUtils.cachedProcessName = currentProcess
                    currentProcess
                }
            }
        }
    }
}
