/*
 * Cached request entry stored as JSON: body bytes, a timestamp defaulting to 0, and headers. The
 * JSONField names set the stored keys, so renaming the Java fields leaves those keys unchanged.
 */
package com.selmetix.shell.zenlelio.cache;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;
import com.selmetix.init.iface.IData;

import java.util.HashMap;

/**
 * <p>请求的缓存对象</p>
 */
public class RequestCacheObject implements IData {
    @JSONField(name = "bytes")
    @Nullable
    public byte[] bytes;
    @JSONField(name = "timestamp")
    public long timestamp = 0;
    @JSONField(name = "headers")
    @Nullable
    public HashMap<String, String> headers;
}
