/*
 * Builds and migrates the app's SQLite schema from a table-and-column configuration loaded by
 * DbTableHelper. On first creation it creates every configured table, lets each registered module
 * create its own tables, then stores the configuration in the dbconfig table. On upgrade it reads
 * that stored configuration back and compares its version, tables and columns with the freshly
 * loaded one. It then issues CREATE, ALTER and DROP statements so the database matches the new
 * layout, and stores the new configuration. The isChanged flags on table and column beans carry
 * the comparison results from the matching loops to the later SQL steps.
 */
package com.selmetix.auto;

import android.content.Context;
import android.database.Cursor;

import com.j256.ormlite.support.ConnectionSource;
import android.database.sqlite.SQLiteDatabase;
import com.selmetix.auto.bean.DbColumnSettingBean;
import com.selmetix.auto.bean.DbConfigBean;
import com.selmetix.auto.bean.DbSettingBean;
import com.selmetix.auto.bean.DbTableSettingBean;
import com.selmetix.auto.config.DbModuleFactory;
import com.selmetix.auto.config.IDbModuleProxy;

import app.helper.ActivityHelper;

import app.db.DbTableHelper;
import app.sky.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/** 数据库创建与升级 */
public class DbOpenHelperService extends DbAbstractService {

    public DbOpenHelperService(Context mContext) {
        super(mContext);
    }

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        // DbTableHelper is reached through its shared Holder instance, so onCreate and onUpgrade
        // use the same helper.
        DbTableHelper tableHelper = DbTableHelper.Holder.INSTANCE;

        // When loadConfig returns null, no table is created, no module runs and no configuration
        // is saved.
        DbConfigBean newConfig = tableHelper.loadConfig(ActivityHelper.getApp(), null);
        if (newConfig != null) {

            //创建表格
            for (int i = 0; i < newConfig.dbTables.size(); i++) {
                tableHelper.createTable(db, newConfig.dbTables.get(i));
            }

            //执行创建其他模块数据库
            for (IDbModuleProxy dbModuleProxy : DbModuleFactory.getModules()) {
                // Module proxies run after the configured tables exist and before the
                // configuration is stored.
                dbModuleProxy.onCreate(db);
            }

            //保存配置
            tableHelper.saveConfig(db, newConfig);
        }
    }

    /**
     * Migration runs only when the stored dbversion is lower than the loaded one; otherwise the
     * schema and the stored configuration are left as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        DbTableHelper tableHelper = DbTableHelper.Holder.INSTANCE;

        //新的数据库配置
        DbConfigBean newConfig = tableHelper.loadConfig(ActivityHelper.getApp(), null);

        //旧的数据数据库配置
        DbConfigBean oldConfig = null;
        try {
            String sql = "SELECT * FROM dbconfig";
            // Every row of dbconfig is read into one bean: each row overwrites name and version,
            // while settings and tables are appended. With several rows, the last row's name and
            // version win and the table lists are concatenated.
            Cursor cursor = db.rawQuery(sql, new String[]{});
            DbConfigBean configBean = new DbConfigBean();
            while (cursor.moveToNext()) {
                String dbname = cursor.getString(cursor.getColumnIndex("dbname"));
                String versionCode = cursor.getString(cursor.getColumnIndex("dbversion"));
                String dbsetting = cursor.getString(cursor.getColumnIndex("dbsettings"));
                String dbtable = cursor.getString(cursor.getColumnIndex("dbtables"));

                configBean.dbName = dbname;
                // Integer.parseInt throws on a non-numeric version; the catch below then discards
                // everything read so far.
                configBean.dbVersion = Integer.parseInt(versionCode);

                // The dbsettings and dbtables columns hold JSON arrays; a null or empty parse
                // result adds nothing.
                List<DbSettingBean> dbSettings = JsonUtils.parseList(dbsetting, DbSettingBean.class);
                if (dbSettings != null && dbSettings.size() > 0) {
                    configBean.dbSettings.addAll(dbSettings);
                }

                List<DbTableSettingBean> dbTableSettings = JsonUtils.parseList(dbtable, DbTableSettingBean.class);
                if (dbTableSettings != null && dbTableSettings.size() > 0) {
                    configBean.dbTables.addAll(dbTableSettings);
                }
            }
            oldConfig = configBean;
        } catch (Exception e) {
            e.toString();
            e.printStackTrace();
            // Any exception while reading replaces the partly filled configuration with a fresh
            // DbConfigBean, so the comparison below works against that default bean instead.
            oldConfig = new DbConfigBean();
        }

        //执行升级
        if (newConfig != null && oldConfig != null) {
            if (oldConfig.dbVersion < newConfig.dbVersion) {

                //创建旧配置中的表格
                for (int i = 0; i < oldConfig.dbTables.size(); i++) {
                    // Tables described by the stored configuration are created first, so the copy
                    // and ALTER statements below have a table to act on.
                    tableHelper.createTable(db, oldConfig.dbTables.get(i));
                }

                //执行表格的创建与更新操作
                for (int i = 0; i < newConfig.dbTables.size(); i++) {
                    // isFind records whether the new table has a same-named old table; unmatched
                    // new tables are created from scratch further down.
                    boolean isFind = false;
                    DbTableSettingBean newTableBean = newConfig.dbTables.get(i);
                    for (int j = 0; j < oldConfig.dbTables.size(); j++) {
                        DbTableSettingBean oldTableBean = oldConfig.dbTables.get(j);
                        if (oldTableBean.tableName.equals(newTableBean.tableName)) {
                            isFind = true;
                            // Flagging the old table keeps it out of the final drop loop; old
                            // tables never matched by name keep isChanged false and are dropped
                            // there.
                            oldTableBean.isChanged = true;

                            //找新增的列
                            for (int k = 0; k < newTableBean.columns.size(); k++) {
                                DbColumnSettingBean newColumnBean = newTableBean.columns.get(k);
                                boolean isColumnFind = false;
                                for (int l = 0; l < oldTableBean.columns.size(); l++) {
                                    DbColumnSettingBean oldColumnBean = oldTableBean.columns.get(l);
                                    if (newColumnBean.key.equals(oldColumnBean.key)) {
                                        isColumnFind = true;
                                        newColumnBean.isChanged = false;
                                        break;
                                    }
                                }
                                if (!isColumnFind) {
                                    // A new column with no matching old key is marked as added and
                                    // gets an ALTER TABLE ADD COLUMN below.
                                    newColumnBean.isChanged = true;
                                }
                            }

                            //找相同的列与删除的列
                            List<String> inSame = new ArrayList<>();
                            // Keys present in both versions go into inSame in old-column order;
                            // old columns missing from the new table are flagged as removed.
                            for (int k = 0; k < oldTableBean.columns.size(); k++) {
                                boolean isColumnFind = false;
                                DbColumnSettingBean oldColumnBean = oldTableBean.columns.get(k);
                                for (int l = 0; l < newTableBean.columns.size(); l++) {
                                    DbColumnSettingBean newColumnBean = newTableBean.columns.get(l);
                                    if (oldColumnBean.key.equals(newColumnBean.key)) {
                                        isColumnFind = true;
                                        oldColumnBean.isChanged = false;
                                        inSame.add(oldColumnBean.key);
                                        break;
                                    }
                                }
                                if (!isColumnFind) {
                                    oldColumnBean.isChanged = true;
                                }
                            }

                            //清理不存在列
                            if (inSame.size() > 0 && inSame.size() < oldTableBean.columns.size()) {

                                //复制新表格,查询相同的内容插入到备份表
                                StringBuilder copyBuilder = new StringBuilder();
                                // The rebuild runs only when some, but not all, old columns
                                // survive. Example: old a,b,c and new a,c,d give inSame [a,c] (2 <
                                // 3), so the SQL is "CREATE TABLE t_copy as select _id,a,c FROM
                                // t", then t is dropped and t_copy renamed to t. Column d is added
                                // afterwards by ALTER.
                                copyBuilder.append("CREATE TABLE ");
                                copyBuilder.append(newTableBean.tableName);
                                copyBuilder.append("_copy");
                                copyBuilder.append(" as select ");
                                // _id is always carried into the copy alongside the matched
                                // columns.
                                copyBuilder.append("_id,");
                                for (int k = 0; k < inSame.size(); k++) {
                                    // The last key is written without a trailing comma so the
                                    // select list stays valid.
                                    if (k == inSame.size() - 1) {
                                        copyBuilder.append(inSame.get(k));
                                    } else {
                                        copyBuilder.append(inSame.get(k));
                                        copyBuilder.append(",");
                                    }
                                }
                                copyBuilder.append(" FROM ");
                                copyBuilder.append(newTableBean.tableName);

                                String copy = copyBuilder.toString();
                                // Order matters: the copy must be taken before the original is
                                // dropped, and the rename must follow the drop.
                                tableHelper.executeSql(db, copy);
                                String delete = "DROP TABLE IF EXISTS " + newTableBean.tableName;
                                tableHelper.executeSql(db, delete);
                                String rename = "ALTER TABLE " + newTableBean.tableName + "_copy" + " RENAME TO " + newTableBean.tableName;
                                tableHelper.executeSql(db, rename);
                            }

                            //新增列
                            for (int k = 0; k < newTableBean.columns.size(); k++) {
                                // Columns flagged as added are appended one by one, using keyType
                                // as the declared SQL type.
                                DbColumnSettingBean newColumnBean = newTableBean.columns.get(k);
                                if (newColumnBean.isChanged) {
                                    StringBuilder builder = new StringBuilder();
                                    builder.append("ALTER TABLE ");
                                    builder.append(newTableBean.tableName);
                                    builder.append(" ADD COLUMN ");
                                    builder.append(newColumnBean.key);
                                    builder.append(" ");
                                    builder.append(newColumnBean.keyType);
                                    tableHelper.executeSql(db, builder.toString());
                                }
                            }
                            // Only the first old table with the same name is used for the
                            // comparison.
                            break;
                        }
                    }
                    if (!isFind) {
                        //创建表格
                        tableHelper.createTable(db, newTableBean);
                    }
                }

                //其他模块表格更新
                for (IDbModuleProxy dbModuleProxy : DbModuleFactory.getModules()) {
                    // Each module compares its own version, looked up by its database name in the
                    // old and new configurations, and is upgraded only when that version rises.
                    String dbName = dbModuleProxy.getDbName();
                    int oldDbVersion = tableHelper.getDbVersion(dbName, oldConfig);
                    int newDbVersion = tableHelper.getDbVersion(dbName, newConfig);
                    if (oldDbVersion < newDbVersion) {
                        dbModuleProxy.getDbJsonName();
                        dbModuleProxy.onUpgrade(db, oldDbVersion, newDbVersion);
                    }
                }

                //删除未使用表格
                for (int i = 0; i < oldConfig.dbTables.size(); i++) {
                    // Dropping happens last, after module upgrades, and only removes old tables
                    // that no new table matched by name.
                    DbTableSettingBean tableBean = oldConfig.dbTables.get(i);
                    if (!tableBean.isChanged) {
                        String delete = "DROP TABLE IF EXISTS " + tableBean.tableName;
                        tableHelper.executeSql(db, delete);
                    }
                }
                // Saving the new configuration makes it the baseline for the next upgrade
                // comparison.
                tableHelper.saveConfig(db, newConfig);
            }
        }
    }

    /**
     * Nothing is done when the database is opened.
     */
    @Override
    public void onOpen(SQLiteDatabase db) {

    }
}
