/*
 * Callback base whose render receives a result list together with an int serial number; onError
 * stays abstract.
 */
package com.selmetix.sky.protocol.impl;

import com.selmetix.sky.protocol.listener.BaseRequestListener;

import java.util.List;

/**
 * sky请求回调监听
 * 处理返回数据为集合List<T> + serialNum 形式
 */

public abstract class BaseRequestSerialNumListener<T> implements BaseRequestListener {


    public abstract void render(List<T> result, int serialNum);
}
