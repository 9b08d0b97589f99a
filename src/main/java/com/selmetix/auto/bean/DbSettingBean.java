package com.selmetix.auto.bean;

/**
 * One module's database: its name, its version, and whether it is the main database.
 */
public class DbSettingBean {
    public String dbName;
    public int dbVersion;
    public boolean dbMain;
}
