/*
 * Throttles repeated calls per caller ID. Each call bumps a CallRecord counter, and once the count
 * exceeds maxCalls within 5000 ms of the record's window start, the call is reported as limited. A
 * warning is logged, and also toasted in debug mode, only on the first limited call of a window.
 * Every five minutes all records are dropped, which restarts every caller's count.
 */
package sky.client

import android.os.SystemClock
import com.blankj.utilcode.util.ToastUtils
import com.selmetix.log.log1.Logger
import com.selmetix.sky.api.SkyInitApi
import java.util.concurrent.ConcurrentHashMap

object CallRateLimiter {
    private val callCounters = ConcurrentHashMap<String, CallRecord>()
    private var lastResetTime = SystemClock.elapsedRealtime()

    /**
     * 检查 5 秒内的调用次数是否超过 maxCalls
     * @return true - 调用过于频繁，需要限制； false - 允许调用
     */
    fun isRateLimited(callerId: String, maxCalls: Int): Boolean {
        // Get-or-create runs under the map lock so that two threads with the same ID end up
        // sharing one record.
        val record = synchronized(callCounters) {
            val record = callCounters[callerId]
            if (record == null) {
                val r = CallRecord()
                callCounters[callerId] = r
                r
            } else {
                record
            }
        }

        record.count++

        var limited = false

        // The time is checked only once the count passes maxCalls, so windowStart can be old. With
        // maxCalls 3 and calls at 0, 1, 2 and 3 s, the fourth call is limited (3000 < 5000). A
        // fifth call at 6 s sees 6000 ms, resets the window and returns false, leaving the count
        // at 0.
        if (record.count > maxCalls) {
            val currentTime = SystemClock.elapsedRealtime()
            if (currentTime - record.windowStart < 5000) {
                limited = true
            } else {
                // 时间窗口已过，重置计数器
                record.limited = false
                record.count = 0
                record.windowStart = currentTime
                limited = false
            }

            // record.limited makes the warning fire once per window; it is cleared only when the
            // window resets.
            if (limited && !record.limited) {
                record.limited = true

                // 发出警告
                val msg = StringBuilder().append("警告：").append(5000L)
                    .append("毫秒内调用超过").append(maxCalls)
                    .append("次, 将实行调用限制,")
                    .append(callerId)
                    .toString()

                Logger.d("sky_login", msg)

                if (SkyInitApi.isDebugMode()) {
                    ToastUtils.showLong(msg)
                }
            }
        }


        // 定期清理过期的记录（每5分钟清理一次）
        synchronized(callCounters) {
            val currentTime = SystemClock.elapsedRealtime()
            // lastResetTime is shared by all callers, so this clear also drops the records of
            // callers that are partway through a window.
            if (currentTime - lastResetTime > 5 * 60 * 1000) {
                callCounters.clear()
                lastResetTime = currentTime
            }
        }

        return limited
    }
}
