/*
 * Runnable that reports an error code to a ResultCallback through onProgress, passing -1 first and
 * an empty message.
 */
package onelogin.authresult;

import app.callback3.ResultCallback;

public final class CodeReportRunnable implements Runnable {
    public final ResultCallback callback;
    public final int errorCode;

    public CodeReportRunnable(ResultCallback callback, int errorCode) {
        this.callback = callback;
        this.errorCode = errorCode;
    }

    @Override
    public final void run() {
        callback.onProgress(-1, errorCode, "");
    }
}
