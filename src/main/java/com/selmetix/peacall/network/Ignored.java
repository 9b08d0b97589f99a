package com.selmetix.peacall.network;

/**
 * 不携带任何字段的占位数据类型.
 */
public class Ignored implements IData {
}
