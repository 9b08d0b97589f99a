/*
 * LauncherScheduler awaits this condition once, for at most 1000 ms, when counter is above zero.
 */
package app.base.activity

import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.locks.ReentrantLock

class InitWaiter {
    val counter = AtomicInteger(0)
    val lock = ReentrantLock()
    val condition = lock.newCondition()
}
