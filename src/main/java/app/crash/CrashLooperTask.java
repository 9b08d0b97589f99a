/*
 * Keeps the current thread's message loop running after a crash: each Throwable escaping
 * Looper.loop() goes to the CrashHandler and the loop restarts. The thread needs a prepared
 * Looper.
 */
package app.crash;

import android.os.Looper;

import app.debug.DebugFlags;

public final class CrashLooperTask implements Runnable {
    public final CrashHandler handler;

    public CrashLooperTask(CrashHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        while (true) {
            try {
                Looper.loop();
            } catch (Throwable t) {
                // In debug builds the error is rethrown wrapped, which ends run() and the endless
                // loop instead of swallowing the crash.
                if (DebugFlags.isDebug()) {
                    throw new RuntimeException(t);
                }
                handler.uncaughtException(Thread.currentThread(), t);
            }
        }
    }
}
