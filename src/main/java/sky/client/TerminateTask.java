/*
 * Terminates the manager's current connection and clears the reference, so the next
 * ensureConnection builds a new one. It does nothing when no connection exists.
 */
package sky.client;

public final class TerminateTask implements Runnable {
    public final SkyClientManager manager;

    @Override
    public final void run() {
        SkyConnection connection = manager.connection;
        if (connection != null) {
            connection.terminate();
            manager.connection = null;
        }

    }

    public TerminateTask(SkyClientManager manager) {
        this.manager = manager;
    }
}
