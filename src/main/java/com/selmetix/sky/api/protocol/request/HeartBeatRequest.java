package com.selmetix.sky.api.protocol.request;

import com.selmetix.sky.api.data.Message;
import com.selmetix.sky.api.data.SkyMessage;

/**
 * Keep-alive with an empty body; the server answers with the same command (SkyClient matches
 * replies to 10485921).
 */
public class HeartBeatRequest extends SkyMessage {

    /** Sky system class 10, command 161. */
    public static final int COMMAND = (10 << 20) + 161;

    @Override
    public void doMakeRequest() {
        getHeader().setSignDealType(3);
        setCommand(COMMAND);
    }

    @Override
    public byte[] getBodyBytes() {
        return new byte[0];
    }

    @Override
    public Message replicate() {
        HeartBeatRequest message = new HeartBeatRequest();
        copyTo(message);
        return message;
    }
}
