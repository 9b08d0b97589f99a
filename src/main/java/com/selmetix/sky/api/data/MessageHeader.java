package com.selmetix.sky.api.data;

/**
 * The 28-byte message header, big-endian like the length field MessageDecoder reads.
 * Layout: [0] flags (bit 0: a Sky header follows), [1] algorithm code, [2] compress id,
 * [3..6] command (appClass << 20 | commandId), [7] sign deal type, [8] command version,
 * [9..21] reserved, [22..25] whole frame length (headers included), [26..27] reserved (0).
 */
public class MessageHeader {

    public static final int SIZE = 28;

    private byte flags = 1;
    private byte algorithmCode;
    private byte compressId;
    private int command;
    private byte signDealType;
    private byte cmdVersion;
    private int messageLen = SIZE;
    private short rev;

    public boolean unSerialize(byte[] data, int offset) {
        if (data == null || offset < 0 || data.length - offset < SIZE) {
            return false;
        }
        flags = data[offset];
        algorithmCode = data[offset + 1];
        compressId = data[offset + 2];
        command = readInt(data, offset + 3);
        signDealType = data[offset + 7];
        cmdVersion = data[offset + 8];
        messageLen = readInt(data, offset + 22);
        rev = (short) (((data[offset + 26] & 0xFF) << 8) | (data[offset + 27] & 0xFF));
        return true;
    }

    public void serialize(byte[] data) {
        serialize(data, 0);
    }

    public void serialize(byte[] data, int offset) {
        java.util.Arrays.fill(data, offset, offset + SIZE, (byte) 0);
        data[offset] = flags;
        data[offset + 1] = algorithmCode;
        data[offset + 2] = compressId;
        writeInt(data, offset + 3, command);
        data[offset + 7] = signDealType;
        data[offset + 8] = cmdVersion;
        writeInt(data, offset + 22, messageLen);
        data[offset + 26] = (byte) (rev >> 8);
        data[offset + 27] = (byte) rev;
    }

    /** The reserved tail must be zero and the length must cover at least this header. */
    public boolean checkRev() {
        return rev == 0 && messageLen >= SIZE;
    }

    public boolean hasSkyHeader() {
        return (flags & 1) != 0;
    }

    public int getCommand() {
        return command;
    }

    public void setCommand(int command) {
        this.command = command;
    }

    public int getMessageLen() {
        return messageLen;
    }

    public void setMessageLen(int messageLen) {
        this.messageLen = messageLen;
    }

    public byte getAlgorithmCode() {
        return algorithmCode;
    }

    public void setAlgorithmCode(byte algorithmCode) {
        this.algorithmCode = algorithmCode;
    }

    public byte getCompressId() {
        return compressId;
    }

    public void setCompressId(byte compressId) {
        this.compressId = compressId;
    }

    public void setSignDealType(int signDealType) {
        this.signDealType = (byte) signDealType;
    }

    public int getCmdVersion() {
        return cmdVersion;
    }

    public void setCmdVersion(int cmdVersion) {
        this.cmdVersion = (byte) cmdVersion;
    }

    static int readInt(byte[] b, int o) {
        return ((b[o] & 0xFF) << 24) | ((b[o + 1] & 0xFF) << 16) | ((b[o + 2] & 0xFF) << 8) | (b[o + 3] & 0xFF);
    }

    static void writeInt(byte[] b, int o, int v) {
        b[o] = (byte) (v >>> 24);
        b[o + 1] = (byte) (v >>> 16);
        b[o + 2] = (byte) (v >>> 8);
        b[o + 3] = (byte) v;
    }
}
