package com.selmetix.sky.client;

/**
 * Stand-in for the native Sky engine's asynchronous call context (libskyclient can't be had): it
 * carries back the object given to sendAsyncSkyMessage.
 */
public interface IASyncCBContext {

    Object getUserExObject();
}
