/*
 * Runnable that re-issues the auth request through AuthHelper.requestAuth with the same host
 * config and callback and one fewer retry; e.g. built with retryCount 3, it requests with 2.
 */
package onelogin.authresult;

import app.callback3.ResultCallback;

import login.host.LoginHost;

public final class RetryRunnable implements Runnable {
    public final AuthHelper helper;
    public final LoginHost config;
    public final ResultCallback callback;
    public final int retryCount;

    public RetryRunnable(AuthHelper helper, LoginHost config, ResultCallback callback, int retryCount) {
        this.helper = helper;
        this.config = config;
        this.callback = callback;
        this.retryCount = retryCount;
    }

    @Override
    public final void run() {
        helper.requestAuth(config, callback, retryCount - 1);
    }
}
