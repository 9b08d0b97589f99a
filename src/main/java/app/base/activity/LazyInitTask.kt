/*
 * Runs the worker's reset under the WorkerState lock and sets initialized only after reset
 * returns, so later or concurrent runs skip it. The elapsed milliseconds are logged.
 */
package app.base.activity

import android.os.SystemClock
import com.selmetix.log.log1.Logger

class LazyInitTask(val state: WorkerState):Runnable{
    override fun run() {
        synchronized(state){
            if(!state.initialized){
                val start = SystemClock.elapsedRealtime()
                state.worker.reset()
                state.initialized = true
                val cost = SystemClock.elapsedRealtime() - start
                Logger.d("appLauncher", " lazyInt ${state.tag} ${cost}ms")
            }
        }

    }

}
