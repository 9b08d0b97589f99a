/*
 * Second step of a request, run on the handler after a connect attempt. On success it records the
 * listener, posts the request and arms a per-request timeout; on failure it reports error -1 at
 * once to error listeners.
 */
package sky.client;

import android.os.Handler;

import com.selmetix.log.log1.Logger;

import app.sky.callback.MessageListener;
import app.sky.callback.SkyErrorListener;
import app.net.packet.SkyRequest;

public final class SendTask implements Runnable {
    public final SkyClientManager manager;
    public final int connectResult;
    public final SkyRequest request;
    public final int requestId;
    public final MessageListener callback;
    public final Handler handler;
    public final int timeoutMillis;

    @Override
    public final void run() {
        if (this.connectResult == 0) {
            Logger.INSTANCE.log("sky_iolist", "SkyTempClient @ postMessage " + this.request);
            // Registered before posting so a reply can find its listener. ResponseHandleTask and
            // TimeoutTask each remove it, and whichever runs first wins.
            manager.pendingRequests.put(this.requestId, this.callback);
            manager.connection.postMessage(this.request);
            this.handler.postDelayed(new TimeoutTask(manager, this.requestId), this.timeoutMillis);
            // Each send pushes the heartbeat back to 15 s after the latest request. Removing first
            // keeps at most one heartbeat queued on this handler.
            this.handler.removeCallbacks(manager.heartbeatTask);
            this.handler.postDelayed(manager.heartbeatTask, 15000L);
        } else if (this.callback instanceof SkyErrorListener) {
            ((SkyErrorListener) this.callback).onSkyError(-1, this.requestId);
        }
    }

    public SendTask(SkyClientManager manager, int connectResult, SkyRequest request, int requestId, MessageListener callback, Handler handler, int timeoutMillis) {
        this.manager = manager;
        this.connectResult = connectResult;
        this.request = request;
        this.requestId = requestId;
        this.callback = callback;
        this.handler = handler;
        this.timeoutMillis = timeoutMillis;
    }
}
