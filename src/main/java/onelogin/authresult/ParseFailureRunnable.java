/*
 * Runnable that reports a parse failure through onError with code -1. Its message is a fixed
 * prefix followed by the message of the stored exception, as returned by getMessage.
 */
package onelogin.authresult;

import app.callback3.ResultCallback;

import app.text.StringUtils;

public final class ParseFailureRunnable implements Runnable {
    public final ResultCallback callback;
    public final Exception error;

    public ParseFailureRunnable(ResultCallback callback, Exception error) {
        this.callback = callback;
        this.error = error;
    }

    @Override
    public final void run() {
        callback.onError(-1, StringUtils.newBuilder("拉起授权页失败，解析过程出错：")
                .append(error.getMessage())
                .toString());
    }
}
