package com.selmetix.auto.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A database module's configuration, as read from its JSON asset: the databases (name, version,
 * which is the main one) and the tables to create in them.
 */
public class DbConfigBean {
    public String dbName;
    public int dbVersion;
    public List<DbSettingBean> dbSettings = new ArrayList<>();
    public List<DbTableSettingBean> dbTables = new ArrayList<>();
}
