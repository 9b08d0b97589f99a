package com.selmetix.peacall.network;

/**
 * 网络层发送或返回的数据的接口.
 */
public interface IData {
}
