package com.selmetix.sky.protocol.interf;

/**
 * Serial的解析基类
 */
public interface SkySerialList {

    /**
     * 是否从协议中解析获取
     */
    @Deprecated
    boolean isFromProtocal();

    /**
     * true 才会进行缓存
     */
    boolean toCacheClazz();

    /**
     * mock 数据的键
     */
    String getMockKey();

}
