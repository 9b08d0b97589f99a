package com.selmetix.sky.api.protocol.response;

import com.selmetix.sky.api.data.SkyMessage;

import app.net.packet.PacketStream;

/**
 * Reply to GetAccountDataReq; body: byte result code (1 = found), short count, then count keys
 * and count values, each as a short length and UTF-8 bytes.
 */
public class GetAccountDataRes extends SkyMessage {

    private byte retCode;
    private String[] keys = new String[0];
    private String[] values = new String[0];

    public byte getRetCode() {
        return retCode;
    }

    public String[] getKeys() {
        return keys;
    }

    public String[] getValues() {
        return values;
    }

    @Override
    public boolean unSerializeBody(byte[] data, int offset, int length) {
        if (data == null) {
            return false;
        }
        PacketStream ps = new PacketStream(data, offset, length, false);
        try {
            retCode = ps.readByte();
            int count = ps.readShortValue();
            String[] k = new String[count];
            String[] v = new String[count];
            for (int i = 0; i < count; i++) {
                k[i] = ps.readUtf8String(ps.readShortValue());
            }
            for (int i = 0; i < count; i++) {
                v[i] = ps.readUtf8String(ps.readShortValue());
            }
            keys = k;
            values = v;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            ps.close();
        }
    }
}
