package app.jsbridge;

import android.widget.Toast;

import com.selmetix.sky.protocol.model.Error;

import app.sky.util.JsonUtils;

/**
 * Tells the user that a Sky request made for a page failed: the server's text when it sent one,
 * else the error's own description.
 */
public final class ErrorRunnable implements Runnable {
    public final Object errorData;
    public final Error error;

    public ErrorRunnable(Object errorData, Error error) {
        this.errorData = errorData;
        this.error = error;
    }

    @Override
    public void run() {
        JsonUtils.showToast(errorData instanceof String ? (String) errorData : Error.ErrorParse.parse2Str(error), Toast.LENGTH_LONG);
    }
}
