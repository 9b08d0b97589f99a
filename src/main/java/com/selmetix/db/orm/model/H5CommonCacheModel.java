package com.selmetix.db.orm.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

/**
 * A web page's cached value under its id and the server (ip) it came from; H5CommonCacheUtil
 * matches rows by both.
 */
public class H5CommonCacheModel extends BaseOrmModel {
    @DatabaseField
    public String id;
    @DatabaseField
    public String ip;
    @DatabaseField(dataType = DataType.LONG_STRING)
    public String data;

    @Override
    public String getKey() {
        return "id";
    }

    @Override
    public String getValue() {
        return id;
    }
}
