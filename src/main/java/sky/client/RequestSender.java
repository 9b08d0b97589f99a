/*
 * Finishes and sends one asynchronous request on the Sky handler, where SkyClient.postRequest
 * posts it. It stamps the header with the serial and user id and wraps the message in a
 * RawBodyRequest for a SkyEngine, or a SkyDefaultRequest otherwise. It then encodes it with the
 * client's DesUtils and cipher key, logs it and hands it to the engine. When client.engine is null
 * nothing is sent, though the caller already holds the serial.
 */
package sky.client;

import com.selmetix.log.log1.Logger;
import com.selmetix.sky.SkyProcessor;
import com.selmetix.sky.api.SkyInitApi;
import com.selmetix.sky.api.data.SkyMessage;
import com.selmetix.sky.api.engine.SkyEngine;

import app.net.packet.RawBodyRequest;
import app.net.packet.SkyDefaultRequest;
import app.net.packet.SkyRequest;
import app.sky2.SkyLogger;

public final class RequestSender implements Runnable {
    public final SkyClient client;
    public final SkyMessage message;
    public final int serialNum;
    public final int timeout;
    public final boolean needsResponse;

    @Override
    public final void run() {
        if (client.engine != null) {
            message.getSkyHeader().setSerialNum(serialNum);
            message.getSkyHeader().setSourceUserId(client.userId);
            message.doMakeRequest();
            message.setTimeout(timeout);
            SkyRequest request = client.engine instanceof SkyEngine?
                    new RawBodyRequest(message) : new SkyDefaultRequest(message);
            request.encode(needsResponse, client.desUtils, client.cipherKey);
            request.serialize();

            SkyInitApi.getSkyLogger().recordRequestInfo(message.getCommand(),
                    System.currentTimeMillis(), SkyProcessor.Holder.INSTANCE.getUserName(), serialNum, message.getLength());
            Logger.INSTANCE.log("sky_iolist", client.logTag + " SkyClient @ postMessage " + message.toCommandString());
            SkyLogger.recordLog(String.valueOf(message.getCommand()), "REQUEST", "postMessage >>> " + message.toCommandString());

            // A timeout of -909, the value SkyClient.subscribe passes, skips AddRequestTask; a
            // failed postMessage skips it too.
            if (client.engine.postMessage(request) && timeout != -909) {
                SkyProcessor.getSkyHandler().post(new AddRequestTask(client, request, timeout));
            }
        }
    }

    public RequestSender(SkyClient client, SkyMessage message, int serialNum, int timeout, boolean needsResponse) {
        this.client = client;
        this.message = message;
        this.serialNum = serialNum;
        this.timeout = timeout;
        this.needsResponse = needsResponse;
    }
}
