/*
 * Region query message for one user: the body is just the 4-byte user id, and the command word
 * packs app class 1005 above the low 20 bits, which hold command id 625.
 */
package com.selmetix.sky.api.data;

import app.net.packet.PacketStream;

import java.io.IOException;

public class GetRegionRequest extends SkyMessage {
    private static final int APPCLASS = 1005;
    private static final int COMMANDID = 625;
    private int userID;

    public GetRegionRequest(int userId) {
        this.userID = userId;
    }

    public int getUserID() {
        return this.userID;
    }

    public void setUserID(int newUserID) {
        this.userID = newUserID;
    }

    @Override
    public Message replicate() {
        // The copy is rebuilt from userID, and then copyTo copies the state kept by SkyMessage.
        GetRegionRequest message = new GetRegionRequest(this.userID);
        super.copyTo(message);
        return message;
    }

    @Override
    public void doMakeRequest() {
        super.doMakeRequest();
        // 1005 << 20 is 1,053,818,880, and adding 625 gives 1,053,819,505, which still fits in an
        // int.
        setCommand((APPCLASS << 20) + COMMANDID);
    }

    private int getBodySizeInner() {
        return 4;
    }

    @Override
    public byte[] getBodyBytes() {
        // The buffer size and the single writeInt must stay in step: 4 bytes for one int.
        byte[] buf = new byte[getBodySizeInner()];
        serializeBodyInner(buf, 0, getBodySizeInner());
        return buf;
    }

    private boolean serializeBodyInner(byte[] buf, int offset, int max_len) {
        PacketStream ps = new PacketStream(buf, offset, max_len, true);
        try {
            ps.writeInt(this.userID);
            ps.copyToBuffer();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            ps.close();
        }
        return true;
    }
}
