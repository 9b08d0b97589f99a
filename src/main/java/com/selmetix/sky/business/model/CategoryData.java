package com.selmetix.sky.business.model;

import com.j256.ormlite.field.DatabaseField;
import com.selmetix.db.orm.model.BaseOrmModel;

/**
 * A security's category as the category query answers it (and as the categorydata table keeps
 * it), keyed by its upper-cased windCode; type -99 means unknown.
 */
public class CategoryData extends BaseOrmModel {
    @DatabaseField
    public String windCode;
    @DatabaseField
    public String cName;
    @DatabaseField
    public String eName;
    @DatabaseField
    public int type = -99;
    @DatabaseField
    public int catalogType;
    @DatabaseField
    public String catalog;
    @DatabaseField
    public String sectorType;
    @DatabaseField
    public int listStatus;
    @DatabaseField
    public String tradeTime;
    @DatabaseField
    public String tradeCurrency;
    @DatabaseField
    public String MPM;
    @DatabaseField
    public byte debtType = -99;
    @DatabaseField
    public String creditDebtType;
    @DatabaseField
    public long modifyTime;

    public int getType() {
        return type;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    @Override
    public String getKey() {
        return "windCode";
    }

    @Override
    public String getValue() {
        return windCode;
    }
}
