/*
 * Stores the string unchanged in the inherited value field; only the subclass type differs.
 */
package com.selmetix.sky.protocol.model;

/**
 * GBK编码， 在默认的情况下，使用gbk进行编码解析
 * 会自动将字符串转换为GBK字节流
 */
public class HugeGBKString extends HugeString {

  public HugeGBKString(String hugeStr) {
    value = hugeStr;
  }

}
