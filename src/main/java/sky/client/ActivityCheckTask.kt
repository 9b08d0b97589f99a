/*
 * Checks once per second whether KeepAliveManager.tickCount grew by at least 5 since the last
 * sample. If it did, it stores the new value and reposts itself; otherwise it calls
 * LauncherScheduler.initLevel(3) and stops repeating.
 */
package sky.client

import app.base.activity.LauncherScheduler

class ActivityCheckTask(private val keepAlive: KeepAliveManager) : Runnable {
    override fun run() {
        val lastTickCount = keepAlive.tickCount
        val diff = lastTickCount - keepAlive.lastSeenCount

        // Example: lastSeenCount 10 and tickCount 13 give a diff of 3, so the loop ends; tickCount
        // 16 gives 6, so 16 is stored and the check repeats.
        if (diff < 5) {
            // 计数增长不足 5 次时交给启动器处理
            LauncherScheduler.initLevel(3)
        } else {
            // 记录本次计数，1 秒后再检查
            keepAlive.lastSeenCount = lastTickCount
            keepAlive.handler.postDelayed(keepAlive.activityCheckTask, 1000L)
        }
    }
}
