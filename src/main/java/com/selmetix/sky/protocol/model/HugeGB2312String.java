/*
 * Stores the string unchanged in the inherited value field; only the subclass type differs.
 */
package com.selmetix.sky.protocol.model;

/**
 * 会自动将字符串转换为GB2312字节流
 */
public class HugeGB2312String extends HugeString {

    public HugeGB2312String(String hugeStr) {
        value = hugeStr;
    }

}
