package com.selmetix.sky.api.protocol.request;

import com.selmetix.sky.api.data.Message;
import com.selmetix.sky.api.data.SkyMessage;

/**
 * Asks the server for the session cipher; sent in clear with an empty body. The reply is an
 * AlgorithmNegoResponse.
 */
public class AlgorithmNegoRequest extends SkyMessage {

    /** Sky system class 10, command 1. */
    public static final int COMMAND = (10 << 20) + 1;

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
        AlgorithmNegoRequest message = new AlgorithmNegoRequest();
        copyTo(message);
        return message;
    }
}
