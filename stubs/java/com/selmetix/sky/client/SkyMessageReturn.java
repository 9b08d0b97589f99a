package com.selmetix.sky.client;

/**
 * Stand-in for the native Sky engine's synchronous send result (libskyclient can't be had).
 */
public class SkyMessageReturn {

    private final boolean succ;
    private final ISkyMessage skyMsg;

    public SkyMessageReturn(boolean succ, ISkyMessage skyMsg) {
        this.succ = succ;
        this.skyMsg = skyMsg;
    }

    public boolean isSucc() {
        return succ;
    }

    public ISkyMessage getSkyMsg() {
        return skyMsg;
    }
}
