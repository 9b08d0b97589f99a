/*
 * Runnable, posted by SessionUpdater 100 ms after a kick reply, that logs, reports progress 4 of 4
 * to the client's listener when one is set, and then closes the client.
 */
package app.session.task;

import com.selmetix.log.log1.Logger;

/**
 * 会话终止任务
 */
public final class SessionTerminateTask implements Runnable {
    public final SessionUpdater session;

    public SessionTerminateTask(SessionUpdater session) {
        this.session = session;
    }

    @Override
    public final void run() {
        Logger.INSTANCE.d("sky_connect", "UpdateSessionThread--sessionInvalidate--skyTerminate");
        if (session.session.listener != null) {
            session.session.listener.onProgress(4, 4);
        }
        session.session.close();
    }
}
