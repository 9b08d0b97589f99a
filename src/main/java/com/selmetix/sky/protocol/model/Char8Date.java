package com.selmetix.sky.protocol.model;

/**
 * A date sent as 8 characters ("yyyyMMdd") with no length prefix (PacketStream.writeDate).
 */
public class Char8Date {

    private String date;

    public Char8Date() {
    }

    public Char8Date(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
