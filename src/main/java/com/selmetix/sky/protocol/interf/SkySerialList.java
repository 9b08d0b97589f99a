/*
 * Default methods give implementers protocol parsing on, caching off and an empty mock key unless
 * they override them.
 */
package com.selmetix.sky.protocol.interf;

/**
 * Serial的解析基类
 */
public interface SkySerialList {

    /**
     * 是否从协议中解析获取
     */
    @Deprecated
    default boolean isFromProtocal() {
        return true;
    }

    /**
     * true 才会进行缓存
     */
    default boolean toCacheClazz() {
        return false;
    }

    /**
     * mock 数据的键
     */
    default String getMockKey() {
        return "";
    }

}
