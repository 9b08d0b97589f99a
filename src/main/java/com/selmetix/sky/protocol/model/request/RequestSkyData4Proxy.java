package com.selmetix.sky.protocol.model.request;

/**
 * A request that may go out before login: BaseBo sends it through RequestBundle.postRequestBeforeLogin.
 */
public abstract class RequestSkyData4Proxy extends RequestSkyData {
}
