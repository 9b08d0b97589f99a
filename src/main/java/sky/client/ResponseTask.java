/*
 * Delivers one response to the connection listener, naming the current thread Sky-Response for the
 * call and restoring the old name afterwards.
 */
package sky.client;

import host.ConnectionListener;
import app.net.packet.SkyMessageCodec;

public final class ResponseTask implements Runnable {
    public final ConnectionListener listener;
    public final SkyMessageCodec response;

    @Override
    public final void run() {
        String oldName = Thread.currentThread().getName();
        Thread.currentThread().setName("Sky-Response");
        // When the listener is SkyClientManager, this decodes the response and posts it onward.
        listener.onDataReceived(response);
        Thread.currentThread().setName(oldName);
    }

    public ResponseTask(ConnectionListener listener, SkyMessageCodec response) {
        this.listener = listener;
        this.response = response;
    }
}
