package com.selmetix.auto.bean;

/** One database of a module: its file name, schema version and whether it is the main one. */
public class DbSettingBean {
    public String dbName;
    public int dbVersion;
    public boolean dbMain;
}
