package com.selmetix.sky.client;

/**
 * Stand-in for the native Sky engine's asynchronous reply callback (libskyclient can't be had).
 */
public interface IAsyncSkyMsgCallback {

    void OnSkyMsgAsyncCallCompleted(ISkyMessage message, IASyncCBContext context, boolean succ, short errCode, String errInfo);
}
