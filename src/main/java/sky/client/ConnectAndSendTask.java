/*
 * Connects through the manager, then posts a SendTask carrying the connect result to the handler,
 * so sending and timeout scheduling run on that handler's thread.
 */
package sky.client;

import android.os.Handler;

import app.sky.callback.MessageListener;
import app.net.packet.SkyRequest;

public final class ConnectAndSendTask implements Runnable {
    public final SkyClientManager manager;
    public final Handler handler;
    public final SkyRequest request;
    public final int requestId;
    public final MessageListener callback;
    public final int timeoutMillis;

    @Override
    public final void run() {
        // 0 means the connection was already live or some listed server accepted; -1 means every
        // listed server failed. SendTask branches on this value.
        int connectResult = manager.connectToAnyServer();
        handler.post(new SendTask(manager, connectResult, request, requestId, callback, handler, timeoutMillis));
    }

    public ConnectAndSendTask(SkyClientManager manager, Handler handler, SkyRequest request, int requestId, MessageListener callback, int timeoutMillis) {
        this.manager = manager;
        this.handler = handler;
        this.request = request;
        this.requestId = requestId;
        this.callback = callback;
        this.timeoutMillis = timeoutMillis;
    }
}
