package com.selmetix.sky.api.protocol.response;

import com.selmetix.sky.api.data.SkyMessage;

import app.net.packet.PacketStream;

/**
 * Reply to SkyLoginRequest; body: int result code (0 = logged in), int user id, int socket handle.
 */
public class SkyLoginResponse extends SkyMessage {

    private int retCode = -1;
    private int userId;
    private int socketHandle;

    public int getRetCode() {
        return retCode;
    }

    public int getUserId() {
        return userId;
    }

    public int getSocketHandle() {
        return socketHandle;
    }

    @Override
    public boolean unSerializeBody(byte[] data, int offset, int length) {
        if (data == null) {
            return false;
        }
        PacketStream ps = new PacketStream(data, offset, length, false);
        try {
            retCode = ps.readInt();
            userId = ps.readInt();
            socketHandle = ps.readInt();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            ps.close();
        }
    }
}
