/*
 * Runnable that reports a failure to a ResultCallback through onError with code -1 and a fixed
 * message.
 */
package onelogin.authresult;

import app.callback3.ResultCallback;

public final class TokenEmptyRunnable implements Runnable {
    public final ResultCallback callback;

    public TokenEmptyRunnable(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        callback.onError(-1, "拉起授权页失败，获取的token为空");
    }
}
