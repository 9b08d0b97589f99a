package com.selmetix.auto.bean;

/** One column: its name (key), its SQL type (keyType) and whether an upgrade found it changed. */
public class DbColumnSettingBean {
    public String key;
    public String keyType;
    public boolean isChanged;
}
