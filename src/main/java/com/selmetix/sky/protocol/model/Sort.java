package com.selmetix.sky.protocol.model;

public class Sort {
  private boolean isDesc;
  private int sortIndex;

  public Sort(int sortIndex, boolean isDesc) {
    this.sortIndex = sortIndex;
    this.isDesc = isDesc;
  }

  @Override
  public String toString() {
    // Renders as index=desc or index=asc, so new Sort(3, true) gives "3=desc".
    return sortIndex + "=" + (isDesc ? "desc" : "asc");
  }
}
