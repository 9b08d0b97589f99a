/*
 * Decodes a one-byte result from a message body, after letting SkyMessage process the same bytes
 * first.
 */
package com.selmetix.qr.model;

import com.selmetix.sky.api.data.SkyMessage;

import app.net.packet.PacketStream;

public class QRscanProxyResponse extends SkyMessage {
    private byte result;

    public byte getResult() {
        return this.result;
    }

    public boolean unSerializeBody(byte[] bytes, int offset, int len) {
        super.unSerializeBody(bytes, offset, len);
        PacketStream packetStream = new PacketStream(bytes, offset, len, false);
        try {
            // A failed read returns false and leaves result unchanged; the stream is closed in
            // every case.
            this.result = packetStream.readByte();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            packetStream.close();
        }
    }
}
