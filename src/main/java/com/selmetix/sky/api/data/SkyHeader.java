package com.selmetix.sky.api.data;

/**
 * The 20-byte Sky header at offset 28, big-endian: serial number, source user id, source socket
 * handle, destination socket handle, reserved.
 */
public class SkyHeader {

    public static final int SIZE = 20;

    private int serialNum;
    private int sourceUserId;
    private int sourceSocketHandle;
    private int destSocketHandle;

    public boolean unSerialize(byte[] data, int offset) {
        if (data == null || offset < 0 || data.length - offset < SIZE) {
            return false;
        }
        serialNum = MessageHeader.readInt(data, offset);
        sourceUserId = MessageHeader.readInt(data, offset + 4);
        sourceSocketHandle = MessageHeader.readInt(data, offset + 8);
        destSocketHandle = MessageHeader.readInt(data, offset + 12);
        return true;
    }

    public void serialize(byte[] data, int offset) {
        MessageHeader.writeInt(data, offset, serialNum);
        MessageHeader.writeInt(data, offset + 4, sourceUserId);
        MessageHeader.writeInt(data, offset + 8, sourceSocketHandle);
        MessageHeader.writeInt(data, offset + 12, destSocketHandle);
        MessageHeader.writeInt(data, offset + 16, 0);
    }

    public void copyTo(SkyHeader other) {
        other.serialNum = serialNum;
        other.sourceUserId = sourceUserId;
        other.sourceSocketHandle = sourceSocketHandle;
        other.destSocketHandle = destSocketHandle;
    }

    public int getSerialNum() {
        return serialNum;
    }

    public void setSerialNum(int serialNum) {
        this.serialNum = serialNum;
    }

    public int getSourceUserId() {
        return sourceUserId;
    }

    public void setSourceUserId(int sourceUserId) {
        this.sourceUserId = sourceUserId;
    }

    public int getSourceSocketHandle() {
        return sourceSocketHandle;
    }

    public void setSourceSocketHandle(int sourceSocketHandle) {
        this.sourceSocketHandle = sourceSocketHandle;
    }

    public int getDestSocketHandle() {
        return destSocketHandle;
    }

    public void setDestSocketHandle(int destSocketHandle) {
        this.destSocketHandle = destSocketHandle;
    }
}
