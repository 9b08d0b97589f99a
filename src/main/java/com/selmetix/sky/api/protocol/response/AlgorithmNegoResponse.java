package com.selmetix.sky.api.protocol.response;

import com.selmetix.sky.api.data.SkyMessage;

import app.net.packet.PacketStream;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply to AlgorithmNegoRequest; body: byte encode (algorithm code, key index in the bits above
 * bit 0), short key count, then each key as 8 raw bytes (a DES key).
 */
public class AlgorithmNegoResponse extends SkyMessage {

    private byte encode;
    private final List<byte[]> keys = new ArrayList<>();

    public byte getEncode() {
        return encode;
    }

    /** Throws IndexOutOfBoundsException when the server sent no key at that index. */
    public byte[] getKey(int index) {
        return keys.get(index);
    }

    @Override
    public boolean unSerializeBody(byte[] data, int offset, int length) {
        if (data == null) {
            return false;
        }
        PacketStream ps = new PacketStream(data, offset, length, false);
        try {
            encode = ps.readByte();
            int count = ps.readShortValue();
            keys.clear();
            for (int i = 0; i < count; i++) {
                byte[] key = new byte[8];
                ps.readBytes(key);
                keys.add(key);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            ps.close();
        }
    }
}
