/*
 * Takes tickCount as the starting sample and starts the ActivityCheckTask loop one second later.
 */
package sky.client

class CounterSampleTask(private val keepAlive: KeepAliveManager) : Runnable {
    override fun run() {
        keepAlive.lastSeenCount = keepAlive.tickCount
        keepAlive.handler.postDelayed(keepAlive.activityCheckTask, 1000L)
    }
}
