package app.sky.util

import android.os.SystemClock

/**
 * Guards against double taps: isBlocked() is true when the previous unblocked call was less than
 * 500 ms ago.
 */
object ClickGuard {
    private const val INTERVAL_MS = 500L
    private var lastClickTime = 0L

    @JvmStatic
    fun isBlocked(): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (lastClickTime != 0L && now - lastClickTime < INTERVAL_MS) {
            return true
        }
        lastClickTime = now
        return false
    }
}
