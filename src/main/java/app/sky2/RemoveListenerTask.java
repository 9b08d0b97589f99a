/*
 * Unregisters a LoginStatusListener from a SkyConnection when the task runs, undoing
 * AddListenerTask.
 */
package app.sky2;

import app.sky.callback.LoginStatusListener;

public final class RemoveListenerTask implements Runnable {
    public final SkyConnection manager;
    public final LoginStatusListener listener;

    @Override // java.lang.Runnable
    public final void run() {
        SkyConnection connection = this.manager;
        LoginStatusListener it = this.listener;
        // AddListenerTask never adds duplicates, so one remove drops the listener completely; a
        // listener that is not registered leaves the list unchanged.
        connection.listeners.remove(it);
    }

    public RemoveListenerTask(SkyConnection skyConnection, LoginStatusListener loginStatusListener) {
        this.manager = skyConnection;
        this.listener = loginStatusListener;
    }
}
