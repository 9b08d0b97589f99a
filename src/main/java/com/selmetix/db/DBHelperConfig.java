package com.selmetix.db;

/**
 * What DBInit.init sets up: the database name, its version, the encryption key and the helper
 * class that CommDao opens it with.
 */
public class DBHelperConfig {
    private final String dbName;
    private final int version;
    private final String key;
    private final Class<? extends DatabaseHelper> clazz;

    public DBHelperConfig(String dbName, int version, String key, Class<? extends DatabaseHelper> clazz) {
        this.dbName = dbName;
        this.version = version;
        this.key = key;
        this.clazz = clazz;
    }

    public String getDbName() {
        return dbName;
    }

    public int getVersion() {
        return version;
    }

    public String getKey() {
        return key;
    }

    public Class<? extends DatabaseHelper> getClazz() {
        return clazz;
    }
}
