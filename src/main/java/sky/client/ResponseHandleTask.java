/*
 * Builds a message from a decoded response on the processor thread and routes it by serial number.
 * The pending listener for that serial is removed in every case, so a later TimeoutTask finds
 * nothing to report.
 */
package sky.client;

import com.selmetix.log.log1.Logger;
import com.selmetix.sky.api.data.SkyMessage;

import app.sky.callback.MessageListener;
import app.net.packet.SkyMessageCodec;

public final class ResponseHandleTask implements Runnable {
    public final SkyClientManager manager;
    public final SkyMessageCodec response;

    @Override
    public final void run() {
        SkyMessage message = response.createSkyMessage();
        MessageListener listener = manager.pendingRequests.remove(Integer.valueOf(response.getSkyHeader().getSerialNum()));
        // Replies on a SkyClient2 connection with serial below 4096 go to the response table. The
        // listener removed above is then dropped without being called.
        if (manager.connection instanceof SkyClient2 &&
                response.getSkyHeader().getSerialNum() < 4096) {
            manager.messageCache.deliver(response.getSkyHeader().getSerialNum(), message);
            Logger.INSTANCE.log("sky_iolist", "SkyTempClient @ onSkyMessage " + message.toCommandString());
        } else {
            if (listener != null) {
                listener.onSkyMessageReceive(message);
            }

            Logger.INSTANCE.log("sky_iolist", "SkyTempClient @ onSkyMessage " + message.toCommandString());
        }

    }

    public ResponseHandleTask(SkyClientManager manager, SkyMessageCodec response) {
        this.manager = manager;
        this.response = response;
    }
}
