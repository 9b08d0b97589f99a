package com.selmetix.sky.protocol.interf;

import java.util.List;

/**
 * 类描述：支持根据注解转换云传输数据
 */
public interface CloudSerialList {

    /**
     * 解析云传输返回数据
     * @param contents contents
     */
    void serial(List<String> contents,int serialCode);
}
