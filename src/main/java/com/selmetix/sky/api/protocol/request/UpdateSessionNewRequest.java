package com.selmetix.sky.api.protocol.request;

import com.selmetix.sky.api.data.Message;
import com.selmetix.sky.api.data.SkyMessage;

import app.net.packet.PacketStream;

import java.io.IOException;

/**
 * Session refresh; body: short string session id, short string client ip. SkyClient routes the
 * reply of 1051721949 (class 1003, command 221) to SessionUpdater.
 */
public class UpdateSessionNewRequest extends SkyMessage {

    public static final int COMMAND = (1003 << 20) + 221;

    private String sessionId;
    private String clientIp;

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setClientIp(String clientIp) {
        this.clientIp = clientIp;
    }

    @Override
    public void doMakeRequest() {
        getHeader().setSignDealType(3);
        setCommand(COMMAND);
    }

    @Override
    public byte[] getBodyBytes() {
        PacketStream ps = new PacketStream();
        try {
            ps.writeShortString(sessionId);
            ps.writeShortString(clientIp);
            return ps.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return new byte[0];
        } finally {
            ps.close();
        }
    }

    @Override
    public Message replicate() {
        UpdateSessionNewRequest message = new UpdateSessionNewRequest();
        copyTo(message);
        message.sessionId = sessionId;
        message.clientIp = clientIp;
        return message;
    }
}
