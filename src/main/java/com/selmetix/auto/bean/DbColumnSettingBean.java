package com.selmetix.auto.bean;

/**
 * One column: its name (key) and SQL type (keyType). isChanged marks columns an upgrade adds or
 * drops.
 */
public class DbColumnSettingBean {
    public String key;
    public String keyType;
    public boolean isChanged;
}
