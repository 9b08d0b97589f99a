/*
 * A main-thread task that passes a parsed body to its callback's onSuccess. If onSuccess throws,
 * the same callback's onFailure receives the call and the exception.
 */
package app.net.params;

import java.util.Objects;

import okhttp3.Call;

public final class CallbackRunnable implements Runnable {
    public final HttpUtil callback;
    public final Object body;
    public final Call call;

    @Override
    public final void run() {
        HttpUtil it = this.callback;
        Object body = this.body;
        Call call = this.call;
        // A null callback throws NullPointerException here, before either callback method can run.
        Objects.requireNonNull(it);
        try {
            it.onSuccess(body);
        } catch (Exception exception) {
            it.onFailure(call, exception);
        }
    }

    public CallbackRunnable(HttpUtil callback, Object body, Call call) {
        this.callback = callback;
        this.body = body;
        this.call = call;
    }
}
