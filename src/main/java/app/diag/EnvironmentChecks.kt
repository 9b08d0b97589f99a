package app.diag

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.WindowManager
import app.base.activity.ActivityLifecycleListener
import app.globals.AppGlobals
import app.login.util.LogUtil
import app.shell.CommandTask
import app.shell.ShellExec
import app.util2.SystemPropertyReader
import com.blankj.utilcode.util.RomUtils
import app.helper.ActivityHelper
import app.util2.ThreadHelper
import com.blankj.utilcode.util.ThreadUtils
import java.util.concurrent.TimeUnit

/**
 * 环境完整性检测（Xposed、模拟器、构建属性、文件系统）
 */
object EnvironmentChecks {

    /** Activity 创建时提交当前线程堆栈的检测任务 */
    val lifecycleCallback: ActivityLifecycleListener = object : ActivityLifecycleListener() {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            // Captures the stack of the thread delivering onActivityCreated before the hand-off.
            // The background thread's own stack would not show those callers.
            ThreadHelper.runInBackground(StackTraceTask(Thread.currentThread().stackTrace))
        }
    }

    //===== 文件系统 =====

    /** 检查数据目录深度是否异常 */
    fun checkDataPath(builder: StringBuilder): Boolean {
        try {
            val path = AppGlobals.application.filesDir.absolutePath
            builder.append("dataAbsolutePath:$path,")
            // Counts '/' characters. For example, "/data/user/0/pkg/files" has 5, so only paths
            // with more than 6 trip the check.
            val slashCount = path.toList().filter { it.toString() == "/" }.size
            if (slashCount > 6) {
                builder.append("dataAbsolutePath-size:$slashCount,")
                return true
            }
        } catch (_: Exception) {}
        // Any exception while reading the path also ends here as a normal result.
        return false
    }

    //===== Xposed 堆栈检测 =====

    /**
     * 检查传入的堆栈是否包含 Xposed 相关类/文件。
     */
    fun findXposedStackTrace(stackTrace: Array<out StackTraceElement>, builder: StringBuilder): Boolean {
        // Returns at the first element matching any module's class or file pattern, so the order
        // of getHookModules decides which match is logged.
        for (pkg in SafetyReporter.hookModules) {
            for (element in stackTrace) {
                val classMatch = element.className != null && element.className.contains(pkg.classNamePattern())
                if (classMatch || (element.fileName != null && element.fileName.contains(pkg.fileNamePattern()))) {
                    builder.append("findXposedStackTrace:$element,")
                    return true
                }
            }
        }
        builder.append("findXposedStackTrace:null,")
        return false
    }

    //===== 模拟器屏幕检测 =====

    /** 仅记录屏幕与平板相关信息，始终返回 false */
    fun checkEmulatorScreen(result: SafeResult): Boolean {
        val screenWidth = ActivityHelper.getScreenWidth()
        val screenHeight = ActivityHelper.getScreenHeight()
        val resolution = "$screenWidth\u0078$screenHeight"
        result.appendLog("|emulator-screen=$resolution")

        var notPad = false
        val config = ActivityHelper.getApp().resources.configuration
        var screenLayout = config.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
        // notPad is true when the layout size is XLARGE (4) or above, or when the build
        // characteristics mention tablet.
        notPad = screenLayout >= 4
        val characteristics = SystemPropertyReader.getSystemProperty("ro.build.characteristics")
        if (characteristics != null &&
            ("tablet".equals(characteristics, ignoreCase = true) || characteristics.contains("tablet"))) {
            notPad = true
        }

        var isPad = true
        if (notPad) {
            result.appendLog("|emulator-isTablet=true")
            val wm = ActivityHelper.getApp().getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val dm = DisplayMetrics()
            wm.defaultDisplay.getMetrics(dm)
            val x = Math.pow((dm.widthPixels / dm.xdpi).toDouble(), 2.0)
            val y = Math.pow((dm.heightPixels / dm.ydpi).toDouble(), 2.0)
            // Diagonal in inches, taking pixels over dpi on each axis. For example, 1600/200 = 8
            // and 1200/200 = 6 give 10 inches, which counts as a pad.
            val screenInches = Math.sqrt(x + y)
            isPad = screenInches >= 7.0
            // Only a tablet layout on a screen under 7 inches reaches logBuffer. Every other
            // outcome goes to detailMessage only.
            if (!isPad) {
                result.appendLog("|emulator-padDisplay=true")
            } else {
                result.appendDetail("|emulator-padDisplay=false")
            }
        } else {
            result.appendDetail("|emulator-isTablet=false")
            result.appendDetail("|emulator-padDisplay=false")
        }
        return false
    }

    //===== Build 属性 + 模拟器关键字检测 =====

    fun checkBuildProps(result: SafeResult): Boolean {
        val roomInfo: RomUtils.RomInfo
        try {
            // On API 28 and above, any x86 entry in SUPPORTED_ABIS fails at once without running
            // getprop.
            if (Build.VERSION.SDK_INT >= 28) {
                val info = Build.SUPPORTED_ABIS.contentToString()
                result.appendLog("abilist:$info,")
                val contains = info.contains("x86")
                if (contains) {
                    result.appendLog("isSupportX8:true,")
                    LogUtil.logError("Build 当前设备识别失败")
                    return true
                }
            } else {
                // Below API 28, the properties come from getprop on a pool thread. A timeout or
                // error yields a substitute Result instead of throwing.
                val future = ThreadUtils.getCpuPool().submit(CommandTask(arrayOf("getprop"), false))
                // 最多等待 200 毫秒获取 getprop 输出
                val commandResult: ShellExec.Result? = try {
                    future.get(200L, TimeUnit.MILLISECONDS)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
                val output = (commandResult ?: ShellExec.Result(-1, "", "")).output
                roomInfo = RomUtils.getRomInfo()
                if (output != null) {
                    val lines = output.split("\n")
                    // Output with fewer than 50 lines is one of the failure conditions.
                    val lessThanFifty = lines.size < 50
                    var isSupportX8 = false
                    var findRomNameKey = false
                    result.appendLog("|props-size=${lines.size}")
                    if (lines.size < 100) {
                        // Output under 100 lines is also copied into the detail as one token, with
                        // newlines and spaces removed and colons turned into dashes.
                        val safeProps = output.replace("\n", "").replace(" ", "").replace(":", "-")
                        result.appendDetail("|props=$safeProps")
                    }
                    result.appendLog("|e#m#u#l#ator-p#rops=".replace("#", ""))
                    for (line in lines) {
                        // A case-insensitive match of roomInfo.name anywhere in any line is
                        // enough.
                        if (line.contains(roomInfo.name, true)) {
                            findRomNameKey = true
                        }
                        if (line.contains("ro.vendor.product.cpu.abilist")) {
                            // Once an abilist line shows x86, later lines cannot clear it.
                            if (!isSupportX8) isSupportX8 = line.contains("x86")
                            result.appendLog("abilist:$line,")
                        }
                    }
                    if (!isSupportX8) {
                        val info = Build.SUPPORTED_ABIS.contentToString()
                        isSupportX8 = info.contains("x86")
                        result.appendLog("abilist:$info,")
                    }
                    if (isSupportX8) result.appendLog("isSupportX8:true,")
                    result.appendLog("roomName:${roomInfo.name},")
                    if (!findRomNameKey) result.appendLog("findRomNameKey:false")
                    // Fails when the ROM name never appears, getprop gave under 50 lines, or any
                    // ABI is x86.
                    if (!findRomNameKey || lessThanFifty || isSupportX8) {
                        LogUtil.logError("Build 当前设备识别失败 roomName=$roomInfo")
                        return true
                    }
                    LogUtil.logError("Build 当前设备识别成功 roomName=$roomInfo")
                }
            }
        } catch (t: Throwable) {
            // Any throwable here ends as false.
            t.printStackTrace()
        }
        return false
    }
}
