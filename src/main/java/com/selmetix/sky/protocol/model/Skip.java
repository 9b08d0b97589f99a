package com.selmetix.sky.protocol.model;

import com.selmetix.init.iface.IData;

/**
 * Holds an int skip count, readable directly or through getSkip.
 */
public class Skip implements IData {
  public int skip;

  public Skip(int skip) {
    this.skip = skip;
  }

  public int getSkip() {
    return skip;
  }
}
