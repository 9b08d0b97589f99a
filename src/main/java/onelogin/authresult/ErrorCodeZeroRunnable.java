/*
 * Runnable that reports a failure through onError with code -1 and a message stating that
 * errorCode was 0.
 */
package onelogin.authresult;

import app.callback3.ResultCallback;

public final class ErrorCodeZeroRunnable implements Runnable {
    public final ResultCallback callback;

    public ErrorCodeZeroRunnable(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        callback.onError(-1, "errorCode=0");
    }
}
