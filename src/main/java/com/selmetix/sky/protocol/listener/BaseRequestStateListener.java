package com.selmetix.sky.protocol.listener;

/**
 * sky请求回调生命过程监听
 * 调用包括 preRequest => ( callback | error ) => postRequest
 */

public interface BaseRequestStateListener {

    /**
     * Called once before callback or error, then postRequest follows either outcome.
     */
    void preRequest();//请求开始

    void callback(Object data);//请求成功

    void error(String error);//请求失败

    void error(String error, int code);//code

    void postRequest();//请求结束
}
