package com.selmetix.sky.business.model;

import com.j256.ormlite.field.DatabaseField;
import com.selmetix.db.orm.model.BaseOrmModel;
import com.selmetix.sky.protocol.annotation.SerialUnit;
import com.selmetix.sky.protocol.annotation.SerialUnits;
import com.selmetix.sky.protocol.interf.SelfDefineStruct;
import com.selmetix.sky.protocol.interf.SkySerialList;

/**
 * A security's category as the category query answers it (and as the categorydata table keeps
 * it), keyed by its upper-cased windCode; type -99 means unknown. On the wire the fields marked
 * SerialUnits come in their order; the debt types come from the debt-type reports.
 */
public class CategoryData extends BaseOrmModel implements SkySerialList, SelfDefineStruct {
    @SerialUnits(@SerialUnit(0))
    @DatabaseField
    public String windCode;
    @SerialUnits(@SerialUnit(1))
    @DatabaseField
    public String cName;
    @SerialUnits(@SerialUnit(2))
    @DatabaseField
    public String eName;
    @SerialUnits(@SerialUnit(3))
    @DatabaseField
    public int type = -99;
    @SerialUnits(@SerialUnit(4))
    @DatabaseField
    public int catalogType;
    @SerialUnits(@SerialUnit(5))
    @DatabaseField
    public String catalog;
    @SerialUnits(@SerialUnit(6))
    @DatabaseField
    public String sectorType;
    @SerialUnits(@SerialUnit(7))
    @DatabaseField
    public int listStatus;
    @SerialUnits(@SerialUnit(8))
    @DatabaseField
    public String tradeTime;
    @SerialUnits(@SerialUnit(9))
    @DatabaseField
    public String tradeCurrency;
    @SerialUnits(@SerialUnit(10))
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
