/*
 * Keeps one shared TimeoutTask and a synchronized list of pending requests. scheduleTimeout arms
 * the task on the Sky handler for timeoutMillis. When the task fires, it runs its action,
 * NoResponseCheckTask by default, and then cancels itself so the next call can arm it again.
 * Arming a new ID replaces the pending one, so at most one timeout is pending at a time.
 */
package sky.client

import java.util.Vector

class RequestTracker(val keepLive: KeepAliveManager) {
    val timeoutTask = TimeoutTask()
    val pendingRequests = Vector<PendingRequest>()

    class PendingRequest(val requestId: Int, val requestTime: Long) {
        // Equality compares only requestId; requestTime is ignored.
        override fun equals(other: Any?): Boolean {
            if (other is PendingRequest) {
                return requestId == other.requestId
            }
            return super.equals(other)
        }

        override fun hashCode(): Int {
            return requestId * 31 + requestTime.hashCode()
        }
    }

    fun scheduleTimeout(requestId: Int) {
        val timer = timeoutTask

        // If the same ID is already armed, the original start time is kept, so repeated fragments
        // in one activity do not push the check back.
        if (timer.scheduled && timer.requestId == requestId) {
            return
        }

        timer.cancel()

        timer.requestId = requestId
        timer.scheduled = true
        // Wall-clock time, compared with PendingRequest.requestTime in NoResponseCheckTask.
        timer.startTime = System.currentTimeMillis()

        keepLive.handler.postDelayed(timer, timer.timeoutMillis)
    }

    inner class TimeoutTask : Runnable {
        /**
         * 超时时间
         */
        var timeoutMillis = 3000L
        /**
         * 是否已调度
         */
        var scheduled = false
        var startTime = 0L
        /**
         * Declared as var so another check can be swapped in for NoResponseCheckTask.
         */
        var action: Runnable = NoResponseCheckTask(this, this@RequestTracker)
        var requestId = 0

        fun cancel() {
            startTime = 0
            // removeCallbacks and the requestId reset happen only while the task is armed;
            // startTime and scheduled are reset either way.
            if (scheduled) {
                keepLive.handler.removeCallbacks(this)
                requestId = 0
            }
            scheduled = false
        }

        override fun run() {
            action.run()
            cancel()
        }
    }
}
