/*
 * A typed response callback. parseResponse runs on the thread that delivers the response, and
 * onSuccess and onError are posted to the main thread through one shared handler. Any parse
 * failure is sent to onError.
 */
package app.net.params;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public abstract class HttpUtil<T> {
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    public abstract T parseResponse(Call call, Response response) throws IOException;

    public abstract void onSuccess(T data);

    public abstract void onError(Call call, Exception exception);

    /**
     * Exceptions thrown by onError are printed and not passed on.
     */
    public void onFailure(final Call call, final Exception reason) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    onError(call, reason);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }
    /**
     * Parsing happens off the main thread. Any Exception from parsing goes to onFailure.
     * Exceptions from onSuccess are handled inside CallbackRunnable.
     */
    public void dispatchResponse(final Call call, Response response) {
        try {
            final T body = this.parseResponse(call, response);
            mainHandler.post(new CallbackRunnable(this, body, call));
            return;
        } catch (Exception exception) {
            this.onFailure(call, exception);
            return;
        }
    }

    /**
     * An untyped variant that returns the whole body as a String. string() reads the body to the
     * end and closes it.
     */
    public static abstract class HttpCallback extends HttpUtil {
        @Override
        public Object parseResponse(Call call, Response response) throws IOException {
            // An unreadable body is rethrown, so onError runs instead of onSuccess.
            String content = "";
            try {
                 content = response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
            return content;
        }
    }

}
