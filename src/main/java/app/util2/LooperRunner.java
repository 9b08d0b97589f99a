/*
 * Queued on the loop thread by ThreadHelper, it takes over dispatching by calling Looper.loop()
 * from inside a message, and re-enters after each caught throwable.
 */
package app.util2;

import android.os.HandlerThread;
import android.os.Looper;

// 在循环线程上持续运行 Looper，出现异常后重新进入
public final class LooperRunner
	implements Runnable {

	public static final LooperRunner INSTANCE = new LooperRunner();

	@Override
	public void run() {
		HandlerThread loopThread = ThreadHelper.loopThread;
		boolean flag = false;
		for (;;) {
			// The 100 ms sleep happens only before the first loop.
			if (!flag) {
				try {
					Thread.sleep(100);
				}
				catch(InterruptedException ignore){
					ignore.printStackTrace();
				}

				flag = true;
			}

			try { Looper.loop();

			}
			catch(Throwable t){
				t.printStackTrace();
			}
		}

	}
}
