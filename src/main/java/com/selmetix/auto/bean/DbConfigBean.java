package com.selmetix.auto.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A database schema as the assets' *_db.json files give it (and as the dbconfig table keeps it):
 * the database settings and the tables.
 */
public class DbConfigBean {
    public String dbName;
    public int dbVersion;
    public List<DbSettingBean> dbSettings = new ArrayList<>();
    public List<DbTableSettingBean> dbTables = new ArrayList<>();
}
