package com.selmetix.sky.utils;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Reads the records of Sky's report streams: the C-prefixed reads take their values in the C
 * (little-endian) byte order that PacketStream writes bodies in; bytes and booleans are single bytes.
 */
public class AdvanceReader {
    private final DataInputStream in;

    public AdvanceReader(DataInputStream in) {
        this.in = in;
    }

    public int available() throws IOException {
        return in.available();
    }

    public int read(byte[] buffer) throws IOException {
        return in.read(buffer);
    }

    public byte[] readBytes(int length) throws IOException {
        byte[] bytes = new byte[length];
        in.readFully(bytes);
        return bytes;
    }

    public byte readByte() throws IOException {
        return in.readByte();
    }

    public boolean readBoolean() throws IOException {
        return in.readByte() != 0;
    }

    public short readCShortInt() throws IOException {
        return Short.reverseBytes(in.readShort());
    }

    public int readushort() throws IOException {
        return readCShortInt() & 0xFFFF;
    }

    public int readCInt() throws IOException {
        return Integer.reverseBytes(in.readInt());
    }

    public long readCLong() throws IOException {
        return Long.reverseBytes(in.readLong());
    }

    public float readCFloat() throws IOException {
        return Float.intBitsToFloat(readCInt());
    }

    public double readCDouble() throws IOException {
        return Double.longBitsToDouble(readCLong());
    }

    public void close() {
        try {
            in.close();
        } catch (IOException ignored) {
        }
    }
}
