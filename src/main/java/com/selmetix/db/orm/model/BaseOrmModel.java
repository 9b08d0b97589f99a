package com.selmetix.db.orm.model;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * Base of the ORMLite models: the generated _id row key, and the column/value pair (plus an
 * optional second pair) that CommDao matches rows by. Models without a key return null.
 */
public abstract class BaseOrmModel implements Serializable {

    @DatabaseField(generatedId = true, columnName = "_id")
    public int _id;

    public String getKey() {
        return null;
    }

    public Object getValue() {
        return null;
    }

    public String getSecondKey() {
        return null;
    }

    public Object getSecondValue() {
        return null;
    }
}
