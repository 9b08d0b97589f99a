/*
 * Runs after a request's timeout. If that listener is still pending, it removes it and reports
 * -9999 to error listeners.
 */
package sky.client;

import com.selmetix.log.log1.Logger;

import app.sky.callback.MessageListener;
import app.sky.callback.SkyErrorListener;

public final class TimeoutTask implements Runnable {
    public final SkyClientManager manager;
    public final int requestId;

    @Override
    public final void run() {
        MessageListener listener = manager.pendingRequests.remove(Integer.valueOf(requestId));
        if (listener != null) {
            Logger.INSTANCE.log("sky_iolist", "SkyTempClient @ checkIsTimeout requestId = " + requestId);
        }

        // After a reply has removed the listener it is null here, which fails this check, so no
        // error follows.
        if (listener instanceof SkyErrorListener) {
            ((SkyErrorListener) listener).onSkyError(-9999, requestId);
        }

    }

    public TimeoutTask(SkyClientManager manager, int requestId) {
        this.manager = manager;
        this.requestId = requestId;
    }
}
