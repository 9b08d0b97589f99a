package com.selmetix.auto.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One table: its name, its columns, whether it brings its own id column (else an _id key is
 * added), and whether an upgrade found it changed.
 */
public class DbTableSettingBean {
    public String tableName;
    public boolean hasId;
    public boolean isChanged;
    public List<DbColumnSettingBean> columns = new ArrayList<>();
}
