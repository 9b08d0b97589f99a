package com.selmetix.db.orm.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

/**
 * One cached value (JSON text) under its id; CommonCacheUtil reads and writes it by id.
 */
public class CommonCacheModel extends BaseOrmModel {
    @DatabaseField
    public String id;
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
