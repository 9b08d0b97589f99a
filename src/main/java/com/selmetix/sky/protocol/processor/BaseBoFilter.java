/*
 * Collects request objects and turns them into a packet body. addRequestData appends to a list
 * that serializeBody reads. serializeBody joins the mock keys of the SkySerialList items, writes
 * the whole list through SkySerialUtil, and sets body and bodysize.
 */
package com.selmetix.sky.protocol.processor;

import com.selmetix.sky.protocol.interf.SkySerialList;
import com.selmetix.sky.protocol.model.util.SkySerialUtil;

import app.net.packet.PacketStream;
import app.protocol.codec.SkyPacket;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaseBoFilter implements SerializeFilter {

    /**
     * Nothing here clears the list, so each serializeBody writes every object added since this
     * filter was created.
     */
    private List<Object> mList = new ArrayList<>();

    @Override
    public void addRequestData(Object... object) {
        if (object == null) return;
        // A single ArrayList argument is flattened into its elements. Any other call, including
        // one that passes two lists, appends each argument as it is.
        if (object.length == 1 && object[0] instanceof ArrayList<?>) {
            mList.addAll((ArrayList<?>) object[0]);
        } else {
            Collections.addAll(mList, object);
        }
    }

    @Override
    public boolean serializeBody(SkyPacket packet) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i) instanceof SkySerialList) {
                builder.append(((SkySerialList) mList.get(i)).getMockKey());
            }
        }
        // mockKey is set before writing, so a failed write still leaves the new key on the packet
        // while body and bodysize stay as they were.
        packet.mockKey = builder.toString();
        PacketStream outputStream = new PacketStream();
        try {
            SkySerialUtil.writeStreamData(outputStream, mList, 0);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        byte[] b = outputStream.toByteArray();
        packet.body = b;
        if (b == null) {
            packet.bodysize = (0);
        } else {
            packet.bodysize = (b.length);
        }

        outputStream.close();

        return true;
    }
}
