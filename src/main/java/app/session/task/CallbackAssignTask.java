/*
 * Runnable that makes a callback the SessionUpdater's pending one. SessionUpdater posts it on the
 * UI thread after each update request it sends, and it replaces any earlier callback, null
 * included.
 */
package app.session.task;

import app.callback3.ResultCallback;

/**
 * 回调设置任务（仅赋值）
 */
public final class CallbackAssignTask implements Runnable {
    public final SessionUpdater session;
    public final ResultCallback callback;

    public CallbackAssignTask(SessionUpdater session, ResultCallback callback) {
        this.session = session;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // 一次赋值
        session.pendingCallback = callback;
    }
}
