/*
 * Holds the delay table and progress used by KeepAliveManager.reconnect(): four delays that sum to
 * a totalDelay of 22000 ms, the attempt count and the schedule anchor.
 */
package sky.client

import android.os.SystemClock

class ReconnectBackoff {
    val delays = arrayOf(1000L, 2000L, 4000L, 15000L)

    val totalDelay = delays.sum()

    var lastAttemptTime = 0L
    var attemptCount = 0
    var windowStart = 0L

    fun resetBackoff(forceReset: Boolean) {
        // Forced resets are throttled by windowStart: after one at 10000 ms, another at 11500 ms
        // is ignored. Non-forced resets always clear the attempts and leave windowStart alone.
        if (forceReset) {
            if (SystemClock.elapsedRealtime() - windowStart > 2000L) {
                attemptCount = 0
                lastAttemptTime = 0L
                windowStart = SystemClock.elapsedRealtime()
            }
        } else {
            attemptCount = 0
            lastAttemptTime = 0L
        }
    }
}
