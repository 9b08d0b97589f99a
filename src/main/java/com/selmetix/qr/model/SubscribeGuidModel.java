/*
 * Decodes a message body into an outIP string and an mtag byte, after SkyMessage has processed the
 * same bytes.
 */
package com.selmetix.qr.model;

import com.selmetix.sky.api.data.SkyMessage;

import app.net.packet.PacketStream;

public class SubscribeGuidModel extends SkyMessage {
    private byte mtag;
    private String outIP;

    public byte getMtag() {
        return this.mtag;
    }

    public String getOutIP() {
        return this.outIP;
    }

    public boolean unSerializeBody(byte[] bytes, int offset, int len) {
        super.unSerializeBody(bytes, offset, len);
        PacketStream packetStream = new PacketStream(bytes, offset, len, false);
        try {
            // Fields are read in wire order: a short length prefix, then the UTF-8 string of that
            // length, then one byte. Swapping the reads would misparse both fields.
            this.outIP = packetStream.readUtf8String(packetStream.readShortValue());
            this.mtag = packetStream.readByte();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            packetStream.close();
        }
    }
}
