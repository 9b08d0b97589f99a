/*
 * Runnable that calls the host's setSecureFlag with false, so the change can be posted as a task.
 */
package app.web.task;

public final class SetFlagFalseTask implements Runnable {
    public final WebBridgeDelegate host;

    public SetFlagFalseTask(WebBridgeDelegate host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.setSecureFlag(false);
    }
}
