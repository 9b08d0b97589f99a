package com.selmetix.auto.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One table: its name, its columns, and whether it declares its own id (else an _id key is
 * added). isChanged marks the tables that an upgrade keeps.
 */
public class DbTableSettingBean {
    public String tableName;
    public boolean hasId;
    public boolean isChanged;
    public List<DbColumnSettingBean> columns = new ArrayList<>();
}
