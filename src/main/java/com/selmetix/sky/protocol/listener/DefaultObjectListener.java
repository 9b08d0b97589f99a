/*
 * Single-object callback whose onError does nothing, so subclasses implement only render and
 * request errors are silently ignored.
 */
package com.selmetix.sky.protocol.listener;

import com.selmetix.sky.api.BaseHandle;
import com.selmetix.sky.protocol.impl.BaseRequestObjectListener;
import com.selmetix.sky.protocol.model.Error;
import com.selmetix.sky.protocol.model.Token;

/**
 * 错误回调不处理
 */
public abstract class DefaultObjectListener<T> extends BaseRequestObjectListener<T> {
    @Override
    public void onError(Error error, Token<?> mJob, BaseHandle mHandle, Object extend) {
    }
}
