/*
 * Runnable that tells the client's listener, when one is set, a send result of -1; SessionUpdater
 * posts it when a reply reports the session expired.
 */
package app.session.task;

import sky.client.SkyClient;

/**
 * 会话过期通知任务
 */
public final class SessionExpiredTask implements Runnable {
    public final SkyClient session;

    public SessionExpiredTask(SkyClient session) {
        this.session = session;
    }

    @Override
    public final void run() {
        if (session.listener != null) {
            session.listener.onSendResult(session, -1);
        }
    }
}
