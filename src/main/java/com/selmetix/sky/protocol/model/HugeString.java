package com.selmetix.sky.protocol.model;

/**
 * A string sent with a 4-byte length (PacketStream.writeIntString) instead of a 2-byte one.
 */
public class HugeString {

    protected String value;

    public HugeString() {
    }

    public HugeString(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value;
    }
}
