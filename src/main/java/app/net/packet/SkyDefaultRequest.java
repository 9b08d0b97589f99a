/*
 * Wraps a SkyMessage as an outgoing request, delegating command, class, timeout, headers and
 * encoding to the message. serialize builds the frame in encodedBytes: MessageHeader from offset
 * 0, SkyHeader at 28 and the body from 48, with the total length stored in the message header.
 * getBytes returns that array after serialize and an empty array before it.
 */
package app.net.packet;

import com.selmetix.sky.api.data.MessageHeader;
import com.selmetix.sky.api.data.SkyHeader;
import com.selmetix.sky.api.data.SkyMessage;
import com.selmetix.sky.utils.DesUtils;

public class SkyDefaultRequest implements SkyRequest {

    public SkyMessage requestMessage;
    public byte[] encodedBytes;


    public SkyDefaultRequest(SkyMessage message) {
        requestMessage = message;
        // Marks the wrapped message as a request as soon as it is wrapped.
        requestMessage.setRequest();
    }

    @Override
    public void serialize() {
        int bodySize = requestMessage.getBodySize();
        MessageHeader messageHeader = getMessageHeader();
        // 48 covers the two headers, 28 plus 20 bytes; a 100-byte body gives a 148-byte array with
        // the body at 48 to 147.
        messageHeader.setMessageLen(bodySize + 48);
        encodedBytes = new byte[messageHeader.getMessageLen()];
        messageHeader.serialize(encodedBytes);
        getSkyHeader().serialize(encodedBytes, 28);
        if (bodySize > 0) {
            // The length passed is messageLen - 28 - 20, which equals bodySize; an empty body
            // skips this call and leaves a headers-only frame.
            requestMessage.serializeBody(encodedBytes, 48, messageHeader.getMessageLen() - 28 - 20);
        }
    }

    @Override
    public int getCommand() {
        return requestMessage.getCommand();
    }

    @Override
    public int getAppClass() {
        return requestMessage.getAppClass();
    }


    @Override
    public void encode(boolean needDes, DesUtils desUtils, byte desKey) {
        requestMessage.encode(needDes, desUtils, desKey);
    }

    @Override
    public boolean isEncode() {
        return requestMessage.isEncode();
    }


    @Override
    public byte[] getBytes() {
        if (encodedBytes != null) return encodedBytes;
        return new byte[0];
    }

    public SkyHeader getSkyHeader() {
        return requestMessage.getSkyHeader();
    }


    @Override
    public MessageHeader getMessageHeader() {
        return requestMessage.getHeader();
    }

    @Override
    public long getTimeout() {
        return requestMessage.getTimeout();
    }


    @Override
    public String toString() {
        if (requestMessage == null) {
            return "SkyDefaultRequest{" +
                    "requestMessage=null" +
                    '}';
        }
        return "SkyDefaultRequest{" +
                "requestMessage=" + requestMessage.toCommandString() +
                '}';
    }
}
