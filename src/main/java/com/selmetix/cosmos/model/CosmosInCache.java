package com.selmetix.cosmos.model;

import app.callback.Callback2;
import app.model.QuoteResponse;

/**
 * One WQL request of a given TYPE, with its serial number and the callback for its reply.
 */
public class CosmosInCache {
    public enum TYPE {SUB, UNSUB, MODIFY,QUERY};

    public String wql;
    public int serialNum;
    public TYPE type;
    public Callback2<QuoteResponse> callback;

    /** A request replayed by serial number; its reply goes through the serial's registered callback. */
    public CosmosInCache(String wql, int serialNum, TYPE type) {
        this(wql, serialNum, type, null);
    }

    public CosmosInCache(String wql,int serialNum,TYPE type,Callback2<QuoteResponse> callback) {
        this.wql = wql;this.serialNum = serialNum;this.type = type;this.callback = callback;
    }
}
