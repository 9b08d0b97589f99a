/*
 * Runs when the RequestTracker timeout fires, three seconds by default after an activity or
 * fragment was created. It counts pending requests whose time falls within the first second after
 * the timer started. If any are found, it wakes the connection when the session is closed; for an
 * open and running session, it starts a connectivity check on the CPU thread pool.
 */
package sky.client

import app.login3.LoginLogger
import com.blankj.utilcode.util.ThreadUtils
import com.selmetix.log.log2.WLog2
import com.selmetix.sky.SkyProcessor
import com.selmetix.sky.api.SkyInitApi

class NoResponseCheckTask(
    private val timer: RequestTracker.TimeoutTask,
    private val tracker: RequestTracker
) : Runnable {
    override fun run() {
        // TimeoutTask calls cancel only after this runs, so scheduled is still true here unless
        // the timer was cancelled in the meantime.
        if (!timer.scheduled) {
            return
        }

        val requests = ArrayList<RequestTracker.PendingRequest>()

        tracker.pendingRequests.apply {
            // Copies the Vector so the loop does not see additions or a clear made by other
            // threads.
            requests.addAll(this)
        }

        var noResponseCount = 0

        for (request in requests) {
            val requestTime = timer.startTime

            // The window is [startTime, startTime + 1000): with startTime 5000, a request at 5200
            // counts and one at 6000 does not. Request times must use the same wall clock as
            // scheduleTimeout, which is System.currentTimeMillis.
            if (requestTime <= request.requestTime && request.requestTime < requestTime + 1000) {
                noResponseCount++
            }
        }

        if (noResponseCount >= 1 && timer.scheduled) {
            val msg = "新界面open, Sky 3s 未响应数 = $noResponseCount"
            WLog2.log(SkyInitApi.context, WLog2.LogLevel.M_INFO, "sky_login", msg)

            (tracker.keepLive.helper as SkyProcessor.SkyHostImpl).let {
                if (!it.processor.isSessionOpen) {
                    it.processor.awakeConnect()
                } else {
                    // The session is dereferenced with !!, so a null session here throws
                    // NullPointerException.
                    val session = it.processor.session!!

                    // 未登录时不测试网络
                    if (!session.running) {
                        LoginLogger.logMessage(session.logTag + " sky testNetWork isLogin == false")
                        return
                    }

                    ThreadUtils.executeByCpu(ConnectivityCheckTask(session))
                }
            }
        }
    }
}
