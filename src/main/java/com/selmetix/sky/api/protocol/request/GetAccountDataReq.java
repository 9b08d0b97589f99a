package com.selmetix.sky.api.protocol.request;

import com.selmetix.sky.api.data.Message;
import com.selmetix.sky.api.data.SkyMessage;

import app.net.packet.PacketStream;

import java.io.IOException;

/**
 * Reads account data values by key (class 1078, command 4352); body: int user id, short key
 * count, then each key as a short string. The reply is a GetAccountDataRes.
 */
public class GetAccountDataReq extends SkyMessage {

    public static final int COMMAND = (1078 << 20) + 4352;

    public int userid;
    public String[] keys = new String[0];

    @Override
    public void doMakeRequest() {
        getHeader().setSignDealType(3);
        setCommand(COMMAND);
    }

    @Override
    public byte[] getBodyBytes() {
        PacketStream ps = new PacketStream();
        try {
            ps.writeInt(userid);
            ps.writeShort((short) keys.length);
            for (String key : keys) {
                ps.writeShortString(key);
            }
            return ps.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return new byte[0];
        } finally {
            ps.close();
        }
    }

    @Override
    public Message replicate() {
        GetAccountDataReq message = new GetAccountDataReq();
        copyTo(message);
        message.userid = userid;
        message.keys = keys;
        return message;
    }
}
