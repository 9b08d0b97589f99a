/*
 * Stores the string unchanged in the inherited value field; only the subclass type differs.
 */
package com.selmetix.sky.protocol.model;

/**
 * 巨大Zip包字符串
 */
public class HugeZipString extends HugeString {

  public HugeZipString(String hugeStr) {
    value = hugeStr;
  }


}
