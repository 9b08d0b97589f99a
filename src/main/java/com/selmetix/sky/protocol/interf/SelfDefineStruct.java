package com.selmetix.sky.protocol.interf;

/**
 * 类描述：自定义结构标记接口
 */

public interface SelfDefineStruct {
}
