package app.sky.util

import android.os.SystemClock

/**
 * Guards against double taps. isFastClick() is true when the previous accepted call was less than
 * 500 ms ago; lastClickTimes holds per-view click stamps for the list holders' own one-second
 * check.
 */
object ClickGuard {
    private const val INTERVAL_MS = 500L
    private var lastClickTime = 0L

    @JvmField
    val lastClickTimes: MutableMap<String, Long> = HashMap()

    @JvmStatic
    fun isFastClick(): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (lastClickTime != 0L && now - lastClickTime < INTERVAL_MS) {
            return true
        }
        lastClickTime = now
        return false
    }
}
