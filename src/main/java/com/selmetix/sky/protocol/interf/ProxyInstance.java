/*
 * Supplies a T instance looked up by an int hash code.
 */
package com.selmetix.sky.protocol.interf;

/**
 * 类描述：Sky请求数据返回统一分发处理接口
 */

public interface ProxyInstance<T> {
    T getProxyInstance(int hashcode);

}
