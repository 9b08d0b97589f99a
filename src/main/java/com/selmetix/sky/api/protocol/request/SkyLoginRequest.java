package com.selmetix.sky.api.protocol.request;

import com.selmetix.sky.api.data.Message;
import com.selmetix.sky.api.data.SkyMessage;

import app.net.packet.PacketStream;

import java.io.IOException;

/**
 * Logs in again with an existing session key (class 1005, command 605); body: short string
 * session key. The reply is a SkyLoginResponse.
 */
public class SkyLoginRequest extends SkyMessage {

    public static final int COMMAND = (1005 << 20) + 605;

    private String session;

    public void setSession(String session) {
        this.session = session;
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
            ps.writeShortString(session);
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
        SkyLoginRequest message = new SkyLoginRequest();
        copyTo(message);
        message.session = session;
        return message;
    }
}
