/*
 * Root callback with one error method that receives the error kind, request token, handle and an
 * extra object.
 */
package com.selmetix.sky.protocol.listener;

import com.selmetix.sky.api.BaseHandle;
import com.selmetix.sky.protocol.model.Error;
import com.selmetix.sky.protocol.model.Token;

/**
 * sky请求回调监听基类
 */

public interface BaseRequestListener {

    void onError(Error error, Token<?> token, BaseHandle handle, Object extend);//错误返回

}
