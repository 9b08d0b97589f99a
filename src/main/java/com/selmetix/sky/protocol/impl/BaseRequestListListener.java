/*
 * Callback base whose render receives the result as a List; onError from BaseRequestListener stays
 * abstract.
 */
package com.selmetix.sky.protocol.impl;

import com.selmetix.sky.protocol.listener.BaseRequestListener;

import java.util.List;

/**
 * sky请求回调监听
 * 处理返回数据为集合List<T> 形式
 */

public abstract class BaseRequestListListener<T> implements BaseRequestListener {

    public abstract void render(List<T> result);

}
