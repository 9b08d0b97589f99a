package com.selmetix.sky.api.protocol.response;

import com.selmetix.sky.api.data.SkyMessage;

import app.net.packet.PacketStream;

/**
 * Reply to UpdateSessionNewRequest; body: int status, 0 = session alive, 1 = kicked out by
 * another login, 2 = session expired.
 */
public class UpdateSessionNewResponse extends SkyMessage {

    public static final int STATUS_KICKED = 1;
    public static final int STATUS_EXPIRED = 2;

    private int status;

    public boolean isKicked() {
        return status == STATUS_KICKED;
    }

    public boolean isSessionExpired() {
        return status == STATUS_EXPIRED;
    }

    @Override
    public boolean unSerializeBody(byte[] data, int offset, int length) {
        if (data == null) {
            return false;
        }
        PacketStream ps = new PacketStream(data, offset, length, false);
        try {
            status = ps.readInt();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            ps.close();
        }
    }
}
