/*
 * Response codec for frames whose buffer holds only the body: unSerialize takes the buffer as the
 * body without parsing, decrypting or decompressing it. The caller sets the command and serial
 * number on the headers, as the engine does for each native reply.
 */
package com.selmetix.sky.api.data;

import androidx.annotation.Nullable;

import com.selmetix.sky.utils.DesUtils;

import app.net.packet.SkyMessageCodec;

/**
 * 无报文头的响应包/帧
 * 整个缓冲区即为报文体
 */
public class SkyNoHeadResponse extends Message implements SkyMessageCodec {

    @Nullable
    public byte[] buffer;

    @Nullable
    public byte[] bodyData;

    @Override
    public void setBuffer(@Nullable byte[] data) {
        this.buffer = data;
    }

    @Override
    public SkyMessage createSkyMessage() {
        SkyMessage response = new SkyMessage();
        response.setResponse(this);
        return response;
    }

    @Override
    public MessageHeader getMessageHeader() {
        return msgHeader;
    }

    @Override
    public SkyHeader getSkyHeader() {
        return skyHeader;
    }

    @Override
    public byte[] getBodyBytes() {
        if (bodyData != null) {
            return this.bodyData;
        }
        return new byte[0];
    }

    @Override
    public boolean unSerialize(DesUtils oc, byte flag) {
        if (buffer == null) {
            return false;
        }
        // The body is the same array as buffer, not a copy; the cipher and flag arguments are
        // ignored.
        bodyData = buffer;
        return true;
    }
}
