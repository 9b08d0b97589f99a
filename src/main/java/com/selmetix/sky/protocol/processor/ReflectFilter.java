/*
 * Keeps only the first argument passed to addRequestData and serializes it into the packet through
 * ReflectSerialize, returning that call's result.
 */
package com.selmetix.sky.protocol.processor;

import com.selmetix.sky.protocol.reflect.ReflectSerialize;

import app.protocol.codec.SkyPacket;

public class ReflectFilter implements SerializeFilter {

    public Object mArg;

    @Override
    public void addRequestData(Object... object) {
        if (object == null || object.length < 1) return;
        mArg = object[0];
    }

    @Override
    public boolean serializeBody(SkyPacket packet) {
        return new ReflectSerialize().Serialize(mArg, packet);
    }
}
