package com.selmetix.sky.api.protocol.response;

import com.selmetix.sky.api.data.SkyMessage;

import app.net.packet.PacketStream;

/**
 * A reply whose body starts with an int result code (0 = success).
 */
public class CommonResponseMessage extends SkyMessage {

    private int retCode = -1;

    public int getRetCode() {
        return retCode;
    }

    @Override
    public boolean unSerializeBody(byte[] data, int offset, int length) {
        if (data == null) {
            return false;
        }
        PacketStream ps = new PacketStream(data, offset, length, false);
        try {
            retCode = ps.readInt();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            ps.close();
        }
    }
}
