/*
 * Registers a login status listener on a SkyConnection when the task runs, so the change happens
 * on whatever thread executes it; RemoveListenerTask undoes it.
 */
package app.sky2;

import app.sky.callback.LoginStatusListener;

public final class AddListenerTask implements Runnable {
    public final SkyConnection manager;
    public final LoginStatusListener listener;

    @Override // java.lang.Runnable
    public final void run() {
        SkyConnection connection = this.manager;
        LoginStatusListener it = this.listener;
        // The contains check keeps the list free of duplicates: adding the same listener twice
        // leaves one entry.
        if (!connection.listeners.contains(it)) {
            connection.listeners.add(it);
        }
    }

    public AddListenerTask(SkyConnection skyConnection, LoginStatusListener loginStatusListener) {
        this.manager = skyConnection;
        this.listener = loginStatusListener;
    }
}
