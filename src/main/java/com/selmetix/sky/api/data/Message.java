package com.selmetix.sky.api.data;

/**
 * Base of every Sky frame: the 28-byte message header and the 20-byte Sky header that follows it.
 */
public class Message {

    protected MessageHeader msgHeader = new MessageHeader();

    protected SkyHeader skyHeader = new SkyHeader();

    public SkyHeader getSkyHeader() {
        return skyHeader;
    }
}
