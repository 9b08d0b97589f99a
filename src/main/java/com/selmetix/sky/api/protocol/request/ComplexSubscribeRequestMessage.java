package com.selmetix.sky.api.protocol.request;

import com.selmetix.sky.api.data.Message;
import com.selmetix.sky.api.data.SkyMessage;

import app.net.packet.PacketStream;

/**
 * Subscription request (class 10, command 21); the body is what SubscribeManager writes into
 * getComplexSubscribeStream().
 */
public class ComplexSubscribeRequestMessage extends SkyMessage {

    public static final int COMMAND = (10 << 20) + 21;

    private PacketStream complexSubscribeStream = new PacketStream();

    public PacketStream getComplexSubscribeStream() {
        return complexSubscribeStream;
    }

    @Override
    public void doMakeRequest() {
        getHeader().setSignDealType(3);
        setCommand(COMMAND);
    }

    @Override
    public byte[] getBodyBytes() {
        return complexSubscribeStream.toByteArray();
    }

    @Override
    public Message replicate() {
        ComplexSubscribeRequestMessage message = new ComplexSubscribeRequestMessage();
        copyTo(message);
        message.complexSubscribeStream.writer.write(getBodyBytes(), 0, getBodyBytes().length);
        return message;
    }
}
