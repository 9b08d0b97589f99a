package com.selmetix.init.iface;

/**
 * 网络层发送或返回的数据的接口.
 */
public interface IData {
}
