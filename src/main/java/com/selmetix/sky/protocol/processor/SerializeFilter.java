/*
 * Contract for collecting request parameters and writing them as a packet body.
 */
package com.selmetix.sky.protocol.processor;

import app.protocol.codec.SkyPacket;

public interface SerializeFilter {

    void addRequestData(Object... datas);

    boolean serializeBody(SkyPacket packet);

}
