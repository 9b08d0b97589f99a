/*
 * Runnable, posted on the UI thread, that hands a result code to the SessionUpdater's pending
 * callback once and then clears the field. With no pending callback, the result is dropped.
 */
package app.session.task;

import app.callback3.ResultCallback;

/**
 * 回调触发任务（取出并调用后置空）
 */
public final class CallbackInvokeTask implements Runnable {
    public final SessionUpdater session;
    public final int resultCode;

    public CallbackInvokeTask(SessionUpdater session, int resultCode) {
        this.session = session;
        this.resultCode = resultCode;
    }

    @Override
    public final void run() {
        SessionUpdater session = this.session;
        int resultCode = this.resultCode;
        ResultCallback<Integer> cb = session.pendingCallback;
        if (cb != null) {
            cb.call(Integer.valueOf(resultCode));
            // If call throws, this line is skipped and the callback stays pending.
            session.pendingCallback = null;
        }
    }
}
