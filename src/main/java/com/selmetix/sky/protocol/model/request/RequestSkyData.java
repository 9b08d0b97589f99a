package com.selmetix.sky.protocol.model.request;

import java.util.List;

import app.sky.callback.MessageListener;
import app.sky2.ValueHolder;

/**
 * One business request for BaseBo.dealSkyOperation: where it goes, the body items (serialized in
 * order by SkySerialUtil) and who gets the reply.
 */
public abstract class RequestSkyData {

    public abstract int getAppClass();

    public abstract int getCommandId();

    public abstract List<?> reqeustData();

    public abstract ValueHolder getSkylog();

    public abstract MessageListener getListener();
}
