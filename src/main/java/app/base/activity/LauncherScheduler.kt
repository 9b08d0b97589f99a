/*
 * Runs registered lazy-init workers by numeric level. Workers sit in lazyWorkerMap keyed by tag.
 * initLevel chooses which levels to run, runAndRemove schedules the matching workers and drops
 * them from the map, and schedule hands each one to a thread as a LazyInitTask. After levels 0 and
 * 1, the calling thread may block on that level's InitWaiter.
 */
package app.base.activity

import app.util2.ThreadHelper
import com.blankj.utilcode.util.ThreadUtils
import com.selmetix.log.log1.Logger
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

object LauncherScheduler {
    var currentLevel = -1
    var runningCounter = AtomicInteger(0)

    val lazyWorkerMap = ConcurrentHashMap<String, WorkerState>()
    val levelInitWaiters = hashMapOf(0 to InitWaiter(),
        1 to InitWaiter())

    /**
     * A foreground worker with no delay goes straight to runInBackground. With a delay, it is
     * posted to the UI thread after delayMillis and then forwarded by PostRunnable. Non-foreground
     * workers run through runOnUiThread.
     */
    fun schedule(state: WorkerState){
        val runnable =  LazyInitTask(state)
        if(state.foreground){
            val delay = state.delayMillis
            if(delay == 0L){
                ThreadHelper.runInBackground(runnable)
            } else{
                ThreadUtils.runOnUiThreadDelayed(PostRunnable(runnable), delay)
            }
        }else{
            ThreadUtils.runOnUiThread(runnable)
        }
    }

    /**
     * Tags are removed only after iteration ends. Workers whose level is in disabledLevels are
     * dropped without being run.
     */
    fun runAndRemove(initLevels: MutableList<Int>, disabledLevels: MutableList<Int>){
        val intSet = mutableListOf<String>()
        lazyWorkerMap.values.forEach {
            if (initLevels.contains(it.level)) {
                intSet.add(it.tag)
                schedule(it)
            }
            if (disabledLevels.contains(it.level)) {
                intSet.add(it.tag)
            }
        }
        intSet.forEach {
            lazyWorkerMap.remove(it)
        }
    }

    /**
     * 需要确保只被一个线程调用 通常为UI线程
     */
    fun initLevel(level: Int){
        // Level 4 runs levels 0, 1 and 4 and leaves currentLevel unchanged, so it is not blocked
        // by a higher earlier level.
        if(level == 4){
            Logger.d("appLauncher", " 执行初始化 level=$level")
            runAndRemove(arrayListOf(0, 1, 4), arrayListOf())
        } else if(level >= currentLevel){
            currentLevel = level
            Logger.d("appLauncher", " 执行初始化 level=$level")
            runAndRemove(LevelArrays.allLevels.filter { it <= level }.toMutableList(), mutableListOf())
            if(level == 0 || level == 1){
                levelInitWaiters[level]?.let { waiter ->
                    val lock = waiter.lock
                    lock.lock()
                    if(waiter.counter.get() > 0 ){
                        Logger.d("appLauncher", " waitInitSdkForMainThread $level start wait")
                        try {
                            waiter.condition.await(1000,TimeUnit.MILLISECONDS)
                        } catch (e: InterruptedException) {
                            e.printStackTrace()
                        } finally {
                            Logger.d("appLauncher", " waitInitSdkForMainThread $level end wait")
                        }
                    }
                    lock.unlock()
                }

            }
        }
    }
}
