/*
 * Manages one shared HandlerThread, created on demand by getLoopHandler and rebuilt whenever
 * isLoopDead finds the handler or thread missing or the thread not alive. The post, remove and
 * run-now helpers all go through getLoopHandler. Two more helpers run a Runnable on ThreadUtils'
 * CPU pool.
 */
package app.util2;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.blankj.utilcode.util.ThreadUtils;

public class ThreadHelper {
	public static HandlerThread loopThread = null;
	public static Handler loopHandler = null;

	public static final Object lock = new Object();

	// 开启一个线程后台运行
	public static void runInBackground(final Runnable task) {
		// Failures are printed by onFail; the result is always null and onSuccess ignores it.
		ThreadUtils.executeByCpu(new ThreadUtils.SimpleTask<Object>() {
			@Override
			public Object doInBackground() {
				task.run();
				return null;
			}

			@Override
			public void onFail(Throwable throwable) {
				throwable.printStackTrace();
			}

			@Override
			public void onSuccess(Object object) {
			}
		});
	}

	// 开启一个线程后台运行
	public static void runInBackgroundSilently(final Runnable task) {
		// Unlike runInBackground, onFail is not overridden here, so SimpleTask's default handles
		// a failure.
		ThreadUtils.executeByCpu(new ThreadUtils.SimpleTask<Object>() {
			@Override
			public Object doInBackground() {
				task.run();
				return null;
			}

			@Override
			public void onSuccess(Object object) {
			}
		});
	}

	public static Handler getLoopHandler() {
		if (isLoopDead()) {
			// The check is repeated under the lock so concurrent callers build only one new
			// thread; any previous thread is quit safely first.
			synchronized (lock) {
				if (isLoopDead()) {
					if (loopThread != null) {
						loopThread.quitSafely();
					}
					loopThread = new HandlerThread("Domain-Loop-Thread");
					loopThread.start();
					// getLooper waits until the started thread has prepared its looper.
					loopHandler = new Handler(loopThread.getLooper());
					// LooperRunner is put ahead of all queued messages so that a throwing message
					// does not end this thread's dispatching.
					new Handler(loopThread.getLooper()).postAtFrontOfQueue(LooperRunner.INSTANCE);
// 循环线程执行
				}
			}
		}
		return loopHandler;
	}

	public static boolean isLoopDead() {
		return loopHandler == null || loopThread == null || !loopThread.isAlive();
	}

	// 从循环线程队列中移除任务
	public static void removeFromLoop(Runnable runnable) {
		// This goes through getLoopHandler, so a dead loop is rebuilt before the removal.
		getLoopHandler().removeCallbacks(runnable);
	}

	// 在循环线程执行任务，当前已在该线程时直接执行
	public static void runOnLoop(Runnable runnable) {
		Handler loopHandler = getLoopHandler();
		// On the loop thread the task runs at once instead of waiting behind queued messages; from
		// any other thread it is posted.
		if (Looper.myLooper() == loopHandler.getLooper()) {
			runnable.run();
		} else {
			loopHandler.post(runnable);
		}
	}

	// 延时投递到循环线程执行
	public static void postToLoopDelayed(Runnable runnable, long delayMillis) {
		// The delay is measured on the loop's uptime clock.
		getLoopHandler().postDelayed(runnable, delayMillis);
	}
}
