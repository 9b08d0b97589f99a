/*
 * Runnable that, when run, calls onStatusChanged on the stored listener with the engine held by
 * the stored callback; a null listener or callback throws NullPointerException there.
 */
package sky.engine.tasks;

import com.selmetix.sky.api.engine.SkyEngine;

import host.ConnectionListener;

public final class AsyncCallbackTask implements Runnable {

    public final SkyEngine.AsyncSkyMsgCallback callback;
    public final ConnectionListener listener;

    @Override
    public final void run() {
        listener.onStatusChanged(callback.engine);
    }

    public AsyncCallbackTask(SkyEngine.AsyncSkyMsgCallback callback, ConnectionListener listener) {
        this.callback = callback;
        this.listener = listener;
    }

}
