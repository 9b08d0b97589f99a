/*
 * Builds one SafeResult report about the running environment: root state and device build, cached
 * and emulator flags, hook traces in the call stack, signing and proxy checks, and debug flags.
 * getReport creates a fresh result, runs the collect methods on it in a fixed order under a lock
 * on hookModules, logs it and keeps it in cachedReport for later calls. Each collector writes
 * short flags with appendLog and longer context with appendDetail. collectRootInfo sets
 * hasFailure, which collectStackInfo reads afterwards, so root must be collected before the stack.
 */
package app.diag

import android.app.Application
import android.os.Build
import android.preference.PreferenceManager
import app.globals.AppGlobals
import app.sky.SkyState
import app.sky.util.JsonUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ToastUtils
import com.selmetix.init.component.ActivityLifecycle
import com.selmetix.log.log1.Logger
import com.selmetix.util.LiteCache
import com.blankj.utilcode.util.DeviceUtils
import app.helper.ActivityHelper
import app.debug.DebugFlags
import app.common.SystemProperties
import java.io.File
import java.util.Arrays

object SafetyReporter {

    @JvmField
    val keyOne = JsonUtils.decodeText("").reversed()
    @JvmField
    val keyTwo = JsonUtils.decodeText("").reversed()
    @JvmField
    val keyThree = JsonUtils.decodeText("").reversed()
    @JvmField
    val keyFour = JsonUtils.decodeText("")

    /**
     * Each entry is passed to HookMatcher.match in collectStackInfo, and the same list is the lock
     * object in getReport, so adding an entry adds a check without changing the lock.
     */
    @JvmField
    val hookModules: MutableList<XposedHookSignature> =
        mutableListOf(PrimaryHookSignature(), SecondaryHookSignature())

    /**
     * Null until the first getReport call, then returned by every unforced call.
     */
    @JvmField
    var cachedReport: SafeResult? = null

    // 栈帧白名单：包含其中任一内容的栈帧视为正常调用
    @JvmField
    val hookClassNames = arrayOf(
        "dalvik.system.VMStack.getThreadStackTrace",
        "java.lang.Thread.getStackTrace",
        SafetyReporter::class.java.name,
        EnvironmentChecks::class.java.name,
        ActivityLifecycle::class.java.name,
        "android.app.Application",
        "android.app.Activity",
        "ComponentActivity",
        "FragmentActivity",
        "com.android.internal.os",
        "android.app.Instrumentation",
        "android.app.ActivityThread",
        "android.os.Looper",
        "android.os.Handler",
        "java.lang.reflect.Method",
        "java.lang.reflect.Method.invoke(Native Method)",
        "com.android.internal.os.ZygoteInit",
        "CrashHandler",
        "MethodAndArgsCaller",
        "TransactionExecutor",
        "LaunchActivityItem",
        "com.selmetix.log.crash",
    )

    // ==================== 探测逻辑 ====================

    fun collectDebugInfo(result: SafeResult) {
        // True only when queryEvent returns exactly "1"; any other value, null included, gives
        // false.
        val isDebug = NativeBridge.queryEvent(ConfigConstants.TAG_NAME, "") == "1"
        result.appendLog("|isDebug=${isDebug}")
        // This flag goes into the detail text, not the short log.
        val debugFlag = DebugFlags.isDebug()
        result.appendDetail("|debugFlag=${debugFlag}")
    }

    fun collectRootInfo(result: SafeResult) {
        // ro.secure 为 0 或任一候选路径存在即视为 root
        val isRooted = try {
            // Null when the reflective lookup or call throws, and a null value falls through to
            // the path check below.
            val secure = try {
                Class.forName("android.os.SystemProperties").getMethod("get", String::class.java)
                    .invoke(null, "ro.secure") as String?
            } catch (e: Throwable) {
                null
            }
            // Putting the literal first means a null secure compares false without throwing.
            if ("0" == secure) {
                true
            } else {
                val paths = arrayOf(
                    JsonUtils.decodeText(""), JsonUtils.decodeText(""),
                    JsonUtils.decodeText(""), JsonUtils.decodeText(""),
                    JsonUtils.decodeText(""), JsonUtils.decodeText(""),
                    JsonUtils.decodeText(""), JsonUtils.decodeText(""),
                    JsonUtils.decodeText(""), JsonUtils.decodeText(""),
                    JsonUtils.decodeText("")
                )
                // One existing path is enough, and any Exception thrown inside the outer try
                // reports not rooted.
                paths.any { File(it + "").exists() }
            }
        } catch (e: Exception) {
            false
        }
        // Assigned rather than combined, so this value replaces any earlier hasFailure and is what
        // collectStackInfo later reads.
        result.hasFailure = isRooted
        result.appendLog("|" + "TOOR".reversed().toString() + "=${result.hasFailure}")
        // The build fields are joined with commas, and the SystemProperties value is appended
        // straight after the release version.
        result.appendDetail("|BUILD=" +
                "DEVICE:${Build.DEVICE}," +
                "BOARD:${Build.BOARD}," +
                "PRODUCT:${Build.PRODUCT}," +
                "MANUFACTURER:${Build.MANUFACTURER}," +
                "MODEL:${Build.MODEL}," +
                "BOOTLOADER:${Build.BOOTLOADER}," +
                "SUPPORTED_ABIS:${Arrays.toString(Build.SUPPORTED_ABIS)}," +
                "SDK_VERSION:${Build.VERSION.SDK_INT}," +
                "RELEASE_VERSION:${Build.VERSION.RELEASE}" + "" + SystemProperties.getInstance().value
            )

        // When both conditions hold, a long toast is shown and NativeInitTask runs on the UI
        // thread 1000 ms later.
        if (AppGlobals.context.packageName == "" && result.hasFailure) {
            ToastUtils.showLong("Root手机禁止使用当前App")
            ThreadUtils.runOnUiThreadDelayed(NativeInitTask.INSTANCE, 1000)
        }
    }

    fun collectLiteCacheInfo(result: SafeResult) {
        // runCatching drops any failure here, so getReport still reaches the later collectors.
        runCatching {
            val cache = LiteCache.getCache(CacheKeys.cacheKeyPrimary)
            // Example: a cache value of "0" on a non-emulator with the flag unset gives false,
            // while any other non-empty value gives true.
            val isCached = (cache != null && cache != "" && cache != "0") ||
                    DeviceUtils.isEmulator() || CacheKeys.isCacheFlagSet()
            result.appendLog("|" + "rotalume".reversed().toString() + "=" + isCached)

            // A separate SafeResult keeps the flags set by the two build checks off the main
            // result, and only their detail text is copied over.
            val buildCheck = SafeResult()
            EnvironmentChecks.checkBuildProps(buildCheck)
            EnvironmentChecks.checkEmulatorScreen(buildCheck)
            result.appendDetail(buildCheck.detailMessage.toString())

            val appAliveHealth = LiteCache.getCache(CacheKeys.cacheKeySecondary)
            // If the secondary cache entry is missing, an empty string is appended.
            result.appendDetail(appAliveHealth ?: "")
        }
    }

    fun collectSigningInfo(result: SafeResult) {
        runCatching {
            // name is also the prefix for the proxyApp and proxyPm keys.
            val name = "erutangis".reversed().toString()
            val signature = JsonUtils.signatureOf(AppGlobals.context)
            result.appendLog("|${"kOerutangis".reversed()}=${NativeBridge.sendEvent("erutangis".reversed(), JsonUtils.signatureOf(AppGlobals.context))}")
            // Only the first 40 characters are logged, and shorter signatures are kept whole.
            result.appendLog("|$name=${signature.take(40)}")

            // Both calls share this runCatching, so an exception in collectProxyApp skips
            // collectProxyPm.
            collectProxyApp(name, result)
            collectProxyPm(name, result)
        }
    }

    fun collectStackInfo(stackTrace: Array<StackTraceElement>, result: SafeResult) {
        runCatching {
            val builder = StringBuilder()
            builder.append("|" + "kcehCdesopx".reversed().toString() + "=[")

            // Every module is checked without stopping early, and any single match sets the
            // warning.
            hookModules.forEach { hook ->
                if (HookMatcher.match(builder, hook)) {
                    result.hasWarning = true
                }
            }
            if (!result.hasWarning) {
                builder.append("findXpClass:null,")
            }

            if (EnvironmentChecks.findXposedStackTrace(stackTrace, builder)) {
                result.hasWarning = true
            }
            if (EnvironmentChecks.checkDataPath(builder)) {
                result.hasWarning = true
            }

            // 权限检查逻辑
            if (result.hasFailure) {
                // The permission check runs only for a rooted device whose app package is
                // windinfo.android.
                val isWindInfo = ActivityHelper.getApp().packageName == "windinfo.android"
                if (isWindInfo) {
                    val sp = PreferenceManager.getDefaultSharedPreferences(AppGlobals.context)
                    val isPoliciesAgreed = sp.getBoolean("isPoliciesAgreed", false)
                    if (!isPoliciesAgreed && !SkyState.connected) {
                        // It runs only on API 24 or later, and only before the policies are agreed
                        // while SkyState is not connected.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            if (PermissionUtils.isGranted("android.permission.WRITE_EXTERNAL_STORAGE")) {
                                builder.append("checkByPermissions:异常-隐私协议同意前存在读取内置存储权限,")
                                result.hasWarning = true
                            }
                        }
                    }
                }
            }
            builder.append("]")
            // The warning flag is logged under keyThree after every check above has had a chance
            // to set it.
            result.appendLog("${keyThree}=${result.hasWarning}")
            result.appendDetail(builder.toString())
        }

        // --- 栈检测核心 ---
        runCatching {
            // A second runCatching keeps this scan running even if the block above failed.
            val e = StringBuilder()
            e.append("[")
            val xtt = hookClassNames
            var activityNum = 2
            var isSFind = false
            // 遇到入口栈帧后才开始计数，跳过其后两帧再检查
            var reachedEntry = false
            // Example: if the entry frame is at index 5, it sets reachedEntry and lowers the
            // counter to 1, index 6 lowers it to 0, and index 7 is the first frame checked. With
            // no entry frame, nothing is checked and unsafeStack stays false.
            for (x in stackTrace) {
                if (activityNum <= 0) {
                    // A frame is reported when it contains no whitelist entry, and repeated
                    // classes are appended again.
                    if (xtt.none { x.toString().contains(it) }) {
                        e.append("${x.className},")
                        isSFind = true
                    }
                }
                if (x.toString().contains("android.app.Activity.performCreate")
                    || x.toString().contains("android.os.Looper.loop")
                ) {
                    reachedEntry = true
                }
                if (reachedEntry) {
                    activityNum--
                }
            }
            e.append("]")
            result.appendLog("|unsafeStack=${isSFind}")
            result.appendDetail("|stack=${e}")
        }
    }

    fun collectProxyApp(s: String, result: SafeResult) {
        // The Application comes from ActivityThread by reflection, and any Exception falls back to
        // AppGlobals.context.
        val proxy = try {
            // 尝试通过反射获取当前的 Application 对象
            val activityThreadClass = Class.forName("android.app.ActivityThread")
            val currentActivityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null)
            val applicationField = activityThreadClass.getMethod("getApplication")
            applicationField.invoke(currentActivityThread) as Application
        } catch (e: Exception) {
            // 如果反射获取失败，则回退到直接获取 Application 对象
            AppGlobals.context
        }
        // The candidates are the session id, two fixed names and the manifest application class,
        // with "xxxxx" used if the lookup fails. Null entries are skipped below.
        val arrayList = arrayListOf<String?>(
            SkyState.sessionId, "com.stub.StubApp", "MockApp", try {
                val packageInfo =
                    AppGlobals.context.packageManager.getPackageInfo(
                        AppGlobals.context.packageName,
                        0
                    )
                val className = packageInfo.applicationInfo.className
                className
            } catch (e: Exception) {
                e.printStackTrace()
                "xxxxx"
            }
        )

        // proxyApp is true when the resolved class name contains none of the candidates. For
        // example, an application whose class matches the manifest className gives false.
        val findFirst = arrayList.firstOrNull { it != null && proxy.javaClass.name.contains(it) }
        if (findFirst == null) {
            result.appendLog("|${s}-proxyApp=true")
        } else {
            result.appendLog("|${s}-proxyApp=false")
        }
        result.appendDetail("|application=${proxy.javaClass.name}")
    }

    fun collectProxyPm(s: String, result: SafeResult) {
        // On any exception the method returns early, so neither a proxyPm flag nor a pmName detail
        // is written.
        val proxySimpleName = try {
            val packageManager = AppGlobals.context.packageManager
            val field = packageManager.javaClass.getDeclaredField("")
            field.isAccessible = true
            val pm = field.get(packageManager)
            pm.javaClass.name
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
        // Any class name other than the stock binder proxy is logged as proxyPm=true.
        if ("android.content.pm.IPackageManager\$Stub\$Proxy" != proxySimpleName) {
            result.appendLog("|${s}-proxyPm=true")
        } else {
            result.appendLog("|${s}-proxyPm=false")
        }
        result.appendDetail("|pmName=${proxySimpleName}")
    }

    // ==================== 核心入口：getReport ====================

    fun getReport(z: Boolean, stackTrace: Array<StackTraceElement>): SafeResult {
        // A report is rebuilt when z is true or nothing is cached yet.
        if (cachedReport == null || z) {
            synchronized(hookModules) {
                val finalResult = SafeResult()

                // The order matters, because root detection sets hasFailure before the stack check
                // reads it. A throwable escaping one collector skips the rest, but the partial
                // result is still logged and cached.
                runCatching {
                    collectRootInfo(finalResult)
                    collectLiteCacheInfo(finalResult)
                    collectStackInfo(stackTrace, finalResult)
                    collectSigningInfo(finalResult)
                    collectDebugInfo(finalResult)
                }
                Logger.log("",
                    "result=" + JsonUtils.decodeText(finalResult.toString())
                )

                // The new report replaces the cache inside the lock, after it has been logged.
                cachedReport = finalResult
            }
        }
        // The non-null assertion holds because the cache was either already set or assigned just
        // above.
        return cachedReport!!
    }

}
