/*
 * Callback base whose render receives a single result object; onError stays abstract for
 * subclasses.
 */
package com.selmetix.sky.protocol.impl;

import com.selmetix.sky.protocol.listener.BaseRequestListener;

/**
 * sky请求回调监听
 * 处理返回数据T形式
 */

public abstract class BaseRequestObjectListener<T> implements BaseRequestListener {

    public abstract void render(T result);
}
