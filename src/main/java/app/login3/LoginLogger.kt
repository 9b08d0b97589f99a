/*
 * Keeps one login trace at a time in the shared companion field current, collecting timed steps
 * into a text buffer and writing the buffer to the log when the trace ends. The companion methods
 * post SessionBeginTask, SessionLogTask and SessionEndTask through ThreadHelper.runOnLoop, and
 * those tasks read or replace current when they run. A begin at a level equal to or above the
 * active trace's level closes that trace and starts a new one. A lower-level begin only notes the
 * entry, and a lower-level end only notes the exit.
 */
package app.login3

import android.os.SystemClock
import app.util2.DateFormatHelper
import app.util2.ThreadHelper
import com.blankj.utilcode.util.NetworkUtils
import com.selmetix.log.log2.WLog2
import com.selmetix.sky.api.SkyInitApi
import java.util.Date

/**
 * 单独的登录记录
 * *********************************************************************************************************
 * 伴生对象的 [Companion.beginAsync] 与 [Companion.addMessage] 返回自身以实现链式调用。记录结束时会将 [current] 置空
 */
class LoginLogger
/**
 * ## 创建并初始化 ##
 *
 * @param name  `String` 方法名
 * @param level `int`    登录等级
 */
constructor(val name: String, val level: Int) {
    /**
     * 记录登录的字符串 [.buffer]
     *
     * @see [LoginLogger]
     */
    val buffer: StringBuilder = StringBuilder()

    /**
     * 开始记录的时间
     * 单位：毫秒
     */
    val startTime: Long = SystemClock.elapsedRealtime()
    // Time of the latest step; appendStep and SessionMessageTask update it, and SessionMessageTask
    // uses it to work out each step's cost.
    var lastTime: Long

    /**
     * 为 false 时冻结（不接收新消息）
     */
    var enabled: Boolean

    /**
     * ## 追加消息，仅在未冻结时生效 ##
     *
     * @param time 记录时间，取自 [SystemClock.elapsedRealtime]
     * @param msg  消息
     */
    fun appendStep(time: Long, msg: String) {
        // Once end has frozen the trace, later steps are dropped instead of being appended after
        // the closing marker.
        if (!enabled) {
            return
        }
        // Each entry holds the time since startTime, the message and the calling thread id; for
        // example, a step at startTime + 250 with message x on thread 7 gives "总计250ms x >> 7".
        buffer.append(
                StringBuilder("总计")
                        .append(time - startTime)
                        .append("ms ").append(msg).append(" >> ")
                        .append(Thread.currentThread().id)
                        .append("\n ").toString()
        )
        lastTime = time
    }

    /**
     * 方法调用结束；等级不低于当前记录的等级时结束记录并输出日志
     *
     * @param name  方法名
     * @param level 方法等级
     */
    fun end(name: String, level: Int) {
        if (!enabled) {
            return
        }
        val next = SystemClock.elapsedRealtime()
        // Nested calls with a lower level keep the trace open. With a trace at level 2, end at
        // level 1 appends a leave note, while end at level 2 or 3 finishes the trace.
        if (level < this@LoginLogger.level) {
            appendStep(next, "离开方法$name")
            return
        } else {
            // Freezing here stops any later end or appendStep from writing into the finished
            // buffer.
            enabled = false
        }
        // 检测网络是否可用并记录耗时
        if (NetworkUtils.isAvailable()) {
            // The delay reported is the time the NetworkUtils.isAvailable check itself took,
            // measured from next.
            buffer.append(
                    StringBuilder("当前网络延迟 ")
                            .append(SystemClock.elapsedRealtime() - next)
                            .append("ms").toString()
            )
        } else {
            buffer.append("测试当前网络不可用")
        }
        buffer.append("****** 结束")
        // The whole trace is written as one log entry under the sky_login tag.
        WLog2.log(SkyInitApi.context, WLog2.LogLevel.M_INFO, "sky_login", buffer.toString())
        // Clearing the shared slot lets the next begin start a fresh trace instead of nesting into
        // this one.
        current = null
    }

    companion object {
        /**
         * 指向当前登录记录
         */
        @JvmField
        var current: LoginLogger? = null

        /**
         * 日志追加消息
         *
         * @param msg 消息
         */
        @JvmStatic
        fun logMessage(msg: String) {
            // Writes directly to the log, without going through the current trace or the loop.
            WLog2.log(SkyInitApi.context, WLog2.LogLevel.M_INFO, "sky_login", msg)
        }

        /**
         * 结束登录，在线程中调用 [LoginLogger.end]
         *
         * @param name  [LoginLogger.name]
         * @param level [LoginLogger.level]
         */
        @JvmStatic
        fun endAsync(name: String, level: Int) {
            // The end is queued on the same loop as begin and addMessage tasks, so it is handled
            // after the calls posted before it.
            ThreadHelper.runOnLoop(SessionEndTask(name, level))
        }

        /**
         * ## 开始登录记录 ##
         *
         * @param name  校验等级后，日志记录的方法名称
         * @param level 方法调用的等级
         * @return 伴生对象，用于链式调用
         */
        fun beginAsync(name: String, level: Int): Companion {
            // Returns the companion so calls can be chained, as in beginAsync(name,
            // 1).addMessage(msg).
            ThreadHelper.runOnLoop(SessionBeginTask(level, name))
            return this
        }

        /**
         * 消息追加到当前记录
         *
         * @param msg 消息
         * @return 伴生对象，用于链式调用
         */
        @JvmStatic
        fun addMessage(msg: String): Companion {
            // The timestamp is taken when the message is posted, not when the loop runs the task.
            ThreadHelper.runOnLoop(SessionLogTask(SystemClock.elapsedRealtime(), msg))
            return this
        }
    }

    init {
        lastTime = SystemClock.elapsedRealtime()
        enabled = true
        // The header records the wall-clock start time and the id of the thread that created the
        // logger.
        buffer.append("****** 开始 \n Sky登录：" + name + " 时间: "
                + DateFormatHelper.getInstance().getDateFormat("HH:mm:ss.SSS").format(Date())
                + " >> " + Thread.currentThread().id + "\n")
    }
}
