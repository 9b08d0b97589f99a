/*
 * Loop-side half of beginAsync: it starts a trace when none exists, replaces the current trace
 * when the new level is at least as high, and otherwise notes the entry into the nested call.
 */
package app.login3

import android.os.SystemClock

internal class SessionBeginTask constructor(private val level: Int, private val name: String) : Runnable {
    override fun run() {
        val current = LoginLogger.current
        if (current != null) {
            if (level >= current.level) {
                current.appendStep(SystemClock.elapsedRealtime(), " 被其他登录中断")
                // Calling end with the trace's own level always passes its level check, so the old
                // trace is logged and cleared before the new one is stored.
                current.end(current.name, current.level)
                LoginLogger.current = LoginLogger(name, level)
            } else {
                current.appendStep(SystemClock.elapsedRealtime(), "进入 $name")
            }
        } else {
            LoginLogger.current = LoginLogger(name, level)
        }
    }
}
