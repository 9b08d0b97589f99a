/*
 * Maps an ORMLite row holding an int id and a raw byte array. getValue gives the id as decimal
 * text, paired with the "id" key.
 */
package com.selmetix.db.orm.model;

import com.selmetix.init.iface.IData;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

public class OptionalDBModel extends BaseOrmModel implements IData {

    @DatabaseField
    public int id;
    @DatabaseField(dataType = DataType.BYTE_ARRAY)
    public byte[] bt;

    @Override
    public String getKey() {
        return "id";
    }

    @Override
    public String getValue() {
        return String.valueOf(id);
    }
}
