/*
 * Collects request parameters, or accepts a prebuilt PacketStream, and writes them into a packet's
 * body and bodysize.
 */
package com.selmetix.sky.protocol.processor;

import app.net.packet.PacketStream;
import app.protocol.codec.SkyPacket;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public class StreamFilter implements SerializeFilter {

    private PacketStream mStream;

    private ArrayList<Object> mList = new ArrayList<>();

    /**
     * 按类型依次把请求参数写入流
     */
    private void serialize(PacketStream s, ArrayList<Object> params) throws IOException {
        for (Object param : params) {
            if (param instanceof Integer) {
                s.writeInt((Integer) param);
            } else if (param instanceof Short) {
                s.writeShort((Short) param);
            } else if (param instanceof Byte) {
                s.writer.write((Byte) param);
            } else if (param instanceof String) {
                s.writeShortString((String) param);
            } else if (param instanceof byte[]) {
                s.writeBytes((byte[]) param);
            } else if (param instanceof Long) {
                s.writeLong((Long) param);
            }
        }
    }

    @Override
    public void addRequestData(Object... params) {
        // Null or empty input is ignored.
        if (params == null || params.length < 1) return;

        // A lone PacketStream is used as the whole body, and the parameter list is bypassed.
        if (params.length == 1 && params[0] instanceof PacketStream) {
            mStream = (PacketStream) params[0];
        } else {
            Collections.addAll(mList, params);
        }
    }

    @Override
    public boolean serializeBody(SkyPacket packet) {
        try {
            // The list is serialized only when no stream was supplied.
            if (mStream == null) {
                mStream = new PacketStream();
                serialize(mStream, mList);
            }
            // body and bodysize both come from toByteArray, so the size always matches the bytes
            // written.
            packet.body        = mStream.toByteArray();
            packet.bodysize = mStream.toByteArray().length;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (mStream != null) {
                mStream.close();
            }
        }

        return true;
    }

}
