package com.selmetix.db.orm.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

/**
 * A string setting under its key (CommDao.getValueByKey / updateKeyValue).
 */
public class KeyValue extends BaseOrmModel {
    @DatabaseField
    public String sign_key;
    @DatabaseField(dataType = DataType.LONG_STRING)
    public String sign_value;

    @Override
    public String getKey() {
        return "sign_key";
    }

    @Override
    public String getValue() {
        return sign_key;
    }
}
