/*
 * Runs the Android message loop of the current thread without end, and starts it again after any
 * throwable in non-debug builds.
 */
package app.sky2;

import android.os.Looper;

import app.debug.DebugFlags;

public final class LooperLoopTask implements Runnable {
    public static final LooperLoopTask INSTANCE = new LooperLoopTask();

    @Override // java.lang.Runnable
    public final void run() {
        int looped = 0;
        while (true) {
            if (looped == 0) {
                try {
                    // The 100 ms pause happens only once, before the first loop; an interrupt
                    // during it is printed and ignored.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                looped = 1;
            }
            try {
                // Looper.loop needs a Looper already prepared on the thread running this task.
                Looper.loop();
            } catch (Throwable it) {
                // In debug builds the throwable escapes and ends run; otherwise it is printed and
                // the loop starts again.
                if (DebugFlags.isDebug()) {
                    throw it;
                }
                it.printStackTrace();
            }
        }
    }
}
