/*
 * Stores elapsedRealtimeNanos marks by index when enabled and returns the difference between two
 * marks. When disabled, nothing is stored and every result is 0.
 */
package app.timing

import android.os.SystemClock

class TimingRecorder(val enabled: Boolean, depth: Int) {
    var timestamps: LongArray? = null

    init {
        if (enabled) {
            timestamps = LongArray(depth)
        }
    }

    fun mark(index: Int) {
        if (!enabled) return
        // Indexes of 5 and above are ignored whatever the depth.
        if (index >= 5) return

        timestamps!![index] = SystemClock.elapsedRealtimeNanos()
    }


    /**
     * Returns mark[max] minus mark[min] in nanoseconds only when max is below 5 and greater than
     * min; otherwise it returns 0.
     */
    fun elapsedBetween(max: Int, min: Int): Long {
        if (!enabled) return 0L
        if (max < 5) {
            if (max > min) {
                return timestamps!![max] - timestamps!![min]
            }
        }
        return 0L
    }
}
