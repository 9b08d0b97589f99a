/*
 * Mutable per-caller state for CallRateLimiter: the call count, the window start and whether a
 * warning was already given.
 */
package sky.client

import android.os.SystemClock

class CallRecord {
    var limited = false
    var count = 0
    var windowStart = SystemClock.elapsedRealtime()
}
