/*
 * Keeps the Sky connection alive in response to app lifecycle events. On foreground it cancels the
 * pending background timeout and, if the session is closed, resets the backoff and calls
 * reconnect(); on background it schedules BackgroundTimeoutTask for 60 seconds later. Creating a
 * qualifying activity or one of its fragments starts a RequestTracker timeout keyed by the
 * activity's hash code. reconnect() posts ReconnectTask on the Sky handler after a delay taken
 * from ReconnectBackoff. The code casts helper to SkyProcessor.SkyHostImpl, so only that type
 * works.
 */
package sky.client

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.base.activity.ActivityLifecycleListener
import app.base.activity.AppLifecycleManager
import app.widget.Validator
import app.sky2.SkyConnection
import lib.lifecycle.ActivityMonitorListener
import com.blankj.utilcode.util.AppUtils
import app.debug.DebugFlags
import com.selmetix.init.component.ActivityLifecycle
import com.selmetix.log.log1.Logger
import com.selmetix.log.log2.WLog2
import com.selmetix.sky.SkyProcessor
import com.selmetix.sky.api.SkyInitApi

class KeepAliveManager(val helper: SkyHost) {
    /**
     * Looked up from the SkyProcessor singleton on each access instead of being stored.
     */
    val handler: Handler
        get() = SkyProcessor.Holder.INSTANCE.handler

    /**
     * This is lateinit because it is assigned at the end of init. The activity listener reads it
     * whenever an activity is created, and reading it before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var fragmentCallbacks: FragmentManager.FragmentLifecycleCallbacks

    val backoff = ReconnectBackoff()
    val tracker = RequestTracker(this)

    init {
        ActivityLifecycle.instance.addCallback(object : ActivityLifecycleListener() {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                super.onActivityCreated(activity, savedInstanceState)

                // 只 FragmentActivity 的才注册 Fragment 生命周期
                if (activity is FragmentActivity && activity is Validator && !activity.isValid) {
                    // The activity's hash code serves as the tracker's request ID, so scheduling
                    // again for the same activity while its timeout is pending is ignored.
                    tracker.scheduleTimeout(activity.hashCode())
                    // Passing true registers the callbacks recursively, so fragments in child
                    // FragmentManagers are reported too.
                    activity.supportFragmentManager.registerFragmentLifecycleCallbacks(
                        fragmentCallbacks,
                        true
                    )
                }
            }

            override fun onActivityDestroyed(activity: Activity) {
                super.onActivityDestroyed(activity)

                if (activity is FragmentActivity && activity is Validator && !activity.isValid) {
                    activity.supportFragmentManager.unregisterFragmentLifecycleCallbacks(
                        fragmentCallbacks
                    )
                }
            }
        })

        DebugFlags.register(object : ActivityMonitorListener {
            override fun onForeground(activity: Activity) {
                // Coming back within 60 seconds of going to the background cancels the session
                // shutdown.
                handler.removeCallbacks(backgroundTimeoutTask)

                val session = (helper as SkyProcessor.SkyHostImpl).processor
                if (!session.isSessionOpen) { // 进入前台就立刻看一看session
                    // Passing false resets the attempts unconditionally, so the schedule restarts
                    // at attempt 0 with no delay.
                    backoff.resetBackoff(false)
                    reconnect()
                }
            }

            override fun onBackground(activity: Activity) {
                handler.postDelayed(backgroundTimeoutTask, 60000L)
            }
        })

        // When a fragment's activity is created, the tracker is re-armed for the host activity;
        // fragments of an activity that is already being timed are ignored by scheduleTimeout.
        fragmentCallbacks = object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentActivityCreated(
                fm: FragmentManager,
                f: Fragment,
                savedInstanceState: Bundle?
            ) {
                super.onFragmentActivityCreated(fm, f, savedInstanceState)
                val activity = f.activity

                if (activity != null) {
                    tracker.scheduleTimeout(activity.hashCode())
                }
            }
        }
    }

    /**
     * Kotlin runs initializers in declaration order, so these tasks are created after init. That
     * works because the listeners registered in init read them only when they fire later.
     */
    internal val activityCheckTask = ActivityCheckTask(this)
    internal val reconnectTask = ReconnectTask(this)
    internal val backgroundTimeoutTask = BackgroundTimeoutTask(this)

    internal var startTime = SystemClock.elapsedRealtime()
    /**
     * tickCount and lastSeenCount feed the ActivityCheckTask loop, which compares them once per
     * second.
     */
    internal var tickCount = 0

    internal var lastSeenCount = 0
    internal var pendingCount = 0

    /**
     * Allows a reconnect only when no login is running, the user is logged in, the current
     * activity is not a Validator reporting isValid, and the app is in the foreground.
     * ReconnectTask checks this again when its delay ends.
     */
    fun shouldReconnect(): Boolean {
        val host = helper as SkyProcessor.SkyHostImpl

        if (host.processor.loginController.isLoginRunning()) {
            return false
        }

        val session = host.processor

        if (!session.loginController.loggedIn) {
            return false
        }

        AppLifecycleManager.InstanceHolder.INSTANCE.currentActivity.let {
            if (it is Validator && it.isValid) {
                return false
            }
        }

        return AppUtils.isAppForeground()
    }

    /**
     * Clears the tracker's timeout and pending requests and stops the activity check loop. It then
     * posts ReconnectNowTask, which later calls reconnect() on the handler thread.
     */
    fun stopReconnect() {
        tracker.timeoutTask.cancel()
        tracker.pendingRequests.clear()
        handler.removeCallbacks(activityCheckTask)

        handler.post(ReconnectNowTask(this))
    }

    fun reconnect() {
        if (!shouldReconnect()) {
            WLog2.log(
                SkyInitApi.context,
                WLog2.LogLevel.M_INFO,
                "sky_login",
                "[重连管理]-SKY不符合自动重连条件(未登录/后台/正在主动登录)"
            )
            return
        }

        // interval stays 0 for attempt 0, so the first reconnect of a cycle is posted with no
        // delay.
        var interval = 0L

        if (backoff.attemptCount == 0) {
            // lastAttemptTime anchors the whole schedule; later attempts are timed from it, not
            // from the previous attempt.
            backoff.lastAttemptTime = SystemClock.elapsedRealtime()
        } else {
            val index = backoff.attemptCount - 1

            // elapsed is the attempt's offset from the anchor: whole rounds of totalDelay (22000
            // ms) plus the running sum of delays within the current round. attemptCount 1 gives
            // index 0 and 1000; 2 gives 3000; 4 gives 22000; 5 gives 22000 + 1000 = 23000.
            val elapsed =
                index / backoff.delays.size * backoff.totalDelay + ((0..(index % backoff.delays.size)).sumOf {
                    backoff.delays[it]
                })

            // 已超过预定时间则立即重连，否则等待剩余时间
            val remaining = backoff.lastAttemptTime + elapsed - SystemClock.elapsedRealtime()
            // Example: with the anchor at 100000 and attemptCount 1 (elapsed 1000), a call at
            // 100400 waits 600 ms. A call at 105000 finds -4000, moves the anchor to 104000 so
            // that later offsets count from now, and posts at once.
            if (remaining < 0) {
                backoff.lastAttemptTime = SystemClock.elapsedRealtime() - elapsed
            } else {
                interval = remaining
            }
        }

        handler.postDelayed(reconnectTask, interval)

        val logDet = StringBuilder("Sky保活重连次数=")
            .append(backoff.attemptCount)
            .append(" 间隔=")
            .append(interval)
            .append("ms")
            .toString()

        Logger.d("sky_login", logDet)

        // The test uses the value before the increment, so the event is reported when attemptCount
        // was 3, 7, 11 and so on, once per full round of four delays.
        if (backoff.attemptCount++ % backoff.delays.size == backoff.delays.size - 1) {
            reportNetworkEvent("SKY", -1001)
        }
    }

    /**
     * 上报
     */
    fun reportNetworkEvent(networkType: String, code: Int) {
        // 交给网络与状态中心分发
        val connection: SkyConnection = SkyConnection.SingletonHolder.INSTANCE
        connection.reportSocketState(networkType, code)
    }
}
