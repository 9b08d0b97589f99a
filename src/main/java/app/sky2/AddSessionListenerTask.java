/*
 * Registers an EngineListener on a SkyProcessor when the task runs; it is the engine-side
 * counterpart of AddListenerTask.
 */
package app.sky2;

import com.selmetix.sky.SkyProcessor;

import host.EngineListener;

public final class AddSessionListenerTask implements Runnable {
    public final SkyProcessor processor;
    public final EngineListener listener;

    @Override // java.lang.Runnable
    public final void run() {
        SkyProcessor processor = this.processor;
        EngineListener listener = this.listener;
        // A listener already present is skipped, so loops over processor.listeners, such as the
        // one in SessionLogoutTask, call each listener once per event.
        if (!processor.listeners.contains(listener)) {
            processor.listeners.add(listener);
        }
    }

    public AddSessionListenerTask(SkyProcessor skyProcessor, EngineListener engineListener) {
        this.processor = skyProcessor;
        this.listener = engineListener;
    }
}
