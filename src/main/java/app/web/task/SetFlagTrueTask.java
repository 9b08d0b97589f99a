/*
 * Runnable that calls the host's setSecureFlag with true, so the change can be posted as a task.
 */
package app.web.task;

public final class SetFlagTrueTask implements Runnable {
    public final WebBridgeDelegate host;

    public SetFlagTrueTask(WebBridgeDelegate host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.setSecureFlag(true);
    }
}
