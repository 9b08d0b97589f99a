/*
 * Holds one Sky framework message: the inherited headers, a body byte array, a session log holder,
 * a response flag and a timeout. Subclasses build requests by filling bodyBytes and then calling
 * encode and doMakeRequest. A response codec calls setResponse, which takes over the codec's
 * headers and body. The combined command value packs the app class into bit 20 and above and the
 * command id into the bits below.
 */
package com.selmetix.sky.api.data;

import androidx.annotation.NonNull;

import com.selmetix.sky.utils.DesUtils;

import app.sky2.ValueHolder;
import app.net.packet.PacketStream;
import app.net.packet.SkyMessageCodec;

import java.io.IOException;

/**
 * 企业通信框架报文
 */
public class SkyMessage extends Message {

    private boolean bEncode = false;
    public byte[] bodyBytes;

    public ValueHolder skylog; // 回话日志
    private boolean isResponse; // 是否为服务器响应

    public SkyMessage() {

    }


    /**
     * 一般用来拆包
     */
    public boolean unSerialize(byte[] data, int size) {
        // In this class unSerializeBody returns false, so this returns false unless a subclass
        // overrides it.
        return unSerializeBody(data, 0, size);
    }

    public int getLength() {
        return bodyBytes != null ? bodyBytes.length : 0;
    }

    public byte[] getSerializedData() {
        return bodyBytes;
    }

    public void setEncode(boolean encode) {
        bEncode = encode;
    }

    public boolean isEncode() {
        return bEncode;
    }

    public int getBodySize() {
        return bodyBytes != null ? bodyBytes.length : 0;
    }

    @Override
    public SkyHeader getSkyHeader() {
        return skyHeader;
    }

    public int getCommand() {
        return msgHeader.getCommand();
    }

    public int getAppClass() {
        // The app class is taken from bit 20 upward; for a command of 0x00300005 this returns 3.
        return msgHeader.getCommand() >> 20;
    }

    public void setCommand(int command) {
        msgHeader.setCommand(command);
    }

    public boolean hasSkyHeader() {
        return msgHeader.hasSkyHeader();
    }

    public boolean serializeBody(byte[] buffer, int bufferOffset, int capacity) {
        if (bodyBytes == null) {
            return false;
        }
        // The stream writes into the caller's buffer from bufferOffset within capacity, and
        // copyToBuffer puts the written bytes there. close runs after both success and
        // IOException.
        PacketStream outStream = new PacketStream(buffer, bufferOffset, capacity, true);
        try {
            outStream.writeBytes(bodyBytes);
            outStream.copyToBuffer();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            outStream.close();
        }
        return true;
    }


    public byte[] getBodyBytes() {
        return bodyBytes;
    }

    public boolean isResponse() {
        return isResponse;
    }

    public void setRequest() {
        isResponse = false;
    }

    public void setResponse(@NonNull SkyMessageCodec skyMessageCodec) {
        this.isResponse = true;
        // The header objects and body come from the codec's getters. With the response codecs
        // shown, these are the codec's own fields, so the message and the codec share them.
        this.msgHeader = skyMessageCodec.getMessageHeader();
        this.skyHeader = skyMessageCodec.getSkyHeader();
        this.bodyBytes = skyMessageCodec.getBodyBytes();
    }




    public void copyTo(SkyMessage msg) {
        msg.skylog = this.skylog;
        // Only the log holder is always copied, and the Sky header only when the message header
        // reports one; the command, body and timeout of msg stay as they were.
        if (hasSkyHeader()) {
            skyHeader.copyTo(msg.skyHeader);
        }
    }

    public Message replicate() {
        SkyMessage message = new SkyMessage();
        copyTo(message);
        return message;
    }

    public String toCommandString() {
        String description = skylog != null ? skylog.value : "";
        int bodyLength = (bodyBytes != null) ? bodyBytes.length : 0;
        // The command id is recovered by removing the app class bits: a command of 0x00300005
        // prints appclass 3 and commandid 5.
        return "SkyMessage{" +
                "serialNum=" + getSkyHeader().getSerialNum() +
                " appclass = " + getAppClass() +
                " commandid = " + (getCommand() - (getAppClass() << 20)) +
                ",all=" + getCommand() +
                " description=" + description +
                " bodyLength=" + bodyLength +
                '}';
    }

    private long timeout;

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public void doMakeRequest() {

    }

    public void encode(boolean encode, DesUtils desUtils, byte algorithm) {
        setEncode(encode);
        bodyBytes = getBodyBytes();
        if (encode && bodyBytes != null && desUtils != null) {
            // An empty body is not encrypted, but the algorithm code is still written below.
            if (this.bodyBytes.length > 0) {
                try {
                    bodyBytes = desUtils.encrypt(this.bodyBytes);
                } catch (Exception e) {
                    // When encryption fails, the flag is cleared, the header keeps its previous
                    // algorithm code and bodyBytes keeps the plaintext.
                    setEncode(false);
                    return;
                }
            }
            // The algorithm number is shifted into the upper bits, so algorithm 3 becomes 24
            // (0x18). The cast to byte drops bits above the eighth, so 32 becomes 0.
            getHeader().setAlgorithmCode((byte) (algorithm << 3));
        } else {
            setEncode(false);
        }
    }

    public MessageHeader getHeader() {
        return msgHeader;
    }

    public boolean unSerializeBody(byte[] data, int offset, int length) {
        return false;
    }
}
