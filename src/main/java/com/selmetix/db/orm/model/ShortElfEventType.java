/*
 * ORMLite model for one reminder type. It holds a description, the sign, direction and param
 * values, a selection flag, a format tag and a required string id. Rows are matched on id through
 * getKey and getValue, and plain getters and setters expose each field.
 */
package com.selmetix.db.orm.model;

import com.j256.ormlite.field.DatabaseField;

/**
 * 短线精灵提醒类型
 */
public class ShortElfEventType extends BaseOrmModel{

    @DatabaseField
    public String description;
    @DatabaseField
    public int sign;
    @DatabaseField
    public int direction;
    @DatabaseField
    public int param;
    /**
     * A new instance starts selected, while rows loaded by ORMLite take the stored value instead.
     */
    @DatabaseField
    public boolean isSelected = true;
    @DatabaseField
    @Format
    public String format;

    /**
     * Declared canBeNull = false, so the column refuses null. Set an id before saving, for example
     * through the one-argument constructor.
     */
    @DatabaseField(canBeNull = false)
    public String id;


    /**
     * Marks format as taking one of the constant strings below. With no retention given, the
     * annotation is not visible through runtime reflection, so it documents the values without
     * checking them.
     */
    public static @interface Format{
        String Volume = "Volume";
        String Amount = "Amount";
        String ChangeRangePercent = "ChangeRangePercent";//涨幅
        String NewPrice = "NewPrice";//价格
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getSign() {
        return sign;
    }

    public void setSign(int sign) {
        this.sign = sign;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public int getParam() {
        return param;
    }

    public void setParam(int param) {
        this.param = param;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getValue() {
        return id;
    }

    @Override
    public String getKey() {
        return "id";
    }

    public ShortElfEventType() {
    }

    public ShortElfEventType(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "ShortElfEventType{" +
                "id='" + id + '\'' +
                ", description='" + description + '\'' +
                ", sign=" + sign +
                ", direction=" + direction +
                ", param=" + param +
                ", format='" + format + '\'' +
                ", isSelected=" + isSelected +
                '}';
    }
}
