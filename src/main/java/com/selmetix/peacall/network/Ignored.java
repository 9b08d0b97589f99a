package com.selmetix.peacall.network;

import com.selmetix.init.iface.IData;

/**
 * 不携带任何字段的占位数据类型.
 */
public class Ignored implements IData {
}
