/*
 * Holds a request's business tag, scene, serial number and callback together with its send time.
 */
package com.selmetix.cosmos.model;

import app.callback.Callback2;
import app.model.QuoteResponse;

public class CosmosCostTime {
    public String businessTag;
    public int sceneId;
    public int serialNum;
    public Callback2<QuoteResponse> callback;
    public long businessSendTime;//业务发起耗时
}
