package com.selmetix.sky.protocol.model;

/**
 * A string sent as raw UTF-8 with no length prefix (PacketStream.writeUtf8).
 */
public class CommondString {

    private String value;

    public CommondString() {
    }

    public CommondString(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
