/*
 * Builds and caches a merged database configuration from every module that DbModuleFactory
 * returns, stores it as a single row in the dbconfig table, and turns table settings into CREATE
 * TABLE statements run through executeSql. loadConfig fills the shared config field once and
 * returns that same object on later calls. getDbVersion reads one database's version out of a
 * config. Callers reach the single instance through Holder.INSTANCE, since the constructor is
 * private. SQL failures in executeSql and saveConfig are printed rather than thrown, so callers
 * get no signal that a write failed.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import com.selmetix.auto.bean.DbColumnSettingBean;
import com.selmetix.auto.bean.DbConfigBean;
import com.selmetix.auto.bean.DbSettingBean;
import com.selmetix.auto.bean.DbTableSettingBean;
import com.selmetix.auto.config.DbModuleFactory;
import com.selmetix.auto.config.IDbModuleProxy;

import app.sky.util.JsonUtils;

/**
 * One shared instance, built the first time Holder is touched.
 */
public class DbTableHelper {
    public static class Holder {
        public static final DbTableHelper INSTANCE = new DbTableHelper();
    }

    /**
     * Cache set by loadConfig; it stays null until a load finds a main database, and is reset to
     * null when none is found so the next call rebuilds it.
     */
    public DbConfigBean config;

    private DbTableHelper() {
    }

    public void saveConfig(SQLiteDatabase db, DbConfigBean configBean) {
        // Deleting with an empty where clause clears every row, so after a successful run dbconfig
        // holds only this one row; the settings and table lists are stored as JSON text.
        try {
            db.delete("dbconfig", "", new String[0]);
            ContentValues values = new ContentValues();
            values.put("dbname", configBean.dbName);
            values.put("dbversion", configBean.dbVersion);
            values.put("dbsettings", JsonUtils.toJson(configBean.dbSettings));
            values.put("dbtables", JsonUtils.toJson(configBean.dbTables));
            db.insert("dbconfig", null, values);
        } catch (Exception e) {
            e.toString();
            e.printStackTrace();
        }
    }

    /**
     * Runs only on a SQLiteDatabase and ignores any other type. SQL errors are logged, not
     * thrown.
     */
    public final <T> void executeSql(T db, String sql) {
        try {
            if (db instanceof SQLiteDatabase) {
                ((SQLiteDatabase) db).execSQL(sql);
            }

        } catch (SQLException e) {
            e.toString();
            e.printStackTrace();
        }
    }


    public final <T> void createTable(T db, DbTableSettingBean dbTableSettingBean) {
        StringBuilder stringBuilder = new StringBuilder();
        // Example: table t with hasId false and columns (a TEXT) and (b INTEGER) yields CREATE
        // TABLE IF NOT EXISTS t (_id INTEGER PRIMARY KEY AUTOINCREMENT,a TEXT,b INTEGER).
        stringBuilder.append("CREATE TABLE IF NOT EXISTS ").append(dbTableSettingBean.tableName).append(" ").append("(");
        // When hasId is true no _id column is added, so the listed columns alone define the table.
        if (!dbTableSettingBean.hasId) {
            stringBuilder.append("_id INTEGER PRIMARY KEY AUTOINCREMENT").append(",");
        }
        for (int i = 0; i < dbTableSettingBean.columns.size(); i++) {
            DbColumnSettingBean column = dbTableSettingBean.columns.get(i);
            stringBuilder.append(column.key).append(" ").append(column.keyType);
            // The last column closes the parenthesis instead of adding a comma, so the column list
            // ends without a trailing separator.
            if (i == dbTableSettingBean.columns.size() - 1) {
                stringBuilder.append(")");
            } else {
                stringBuilder.append(",");
            }
        }
        stringBuilder.toString();
        executeSql(db, stringBuilder.toString());

    }

    public DbConfigBean loadConfig(Context context, String dbName) {
        TextUtils.isEmpty(null);
        boolean mainDbExists = false;
        // Modules are queried only until a load succeeds; after that the cached object is returned
        // without looking at context again.
        if (config == null) {
            config = new DbConfigBean();
            for (IDbModuleProxy module : DbModuleFactory.getModules()) {
                DbConfigBean dbConfig = module.getDbConfig(context);
                if (dbConfig != null) {
                    // Null or empty lists from a module are skipped; the rest are appended in the
                    // order the modules are returned.
                    if (dbConfig.dbSettings != null && dbConfig.dbSettings.size() > 0) {
                        config.dbSettings.addAll(dbConfig.dbSettings);
                    }
                    if (dbConfig.dbTables != null && dbConfig.dbTables.size() > 0) {
                        config.dbTables.addAll(dbConfig.dbTables);
                    }
                }
            }
            // The overall version is the sum of all module database versions
            int totalVersion = 0;
            // Example: settings with versions 2 (main) and 3 give dbVersion 5 and the main entry's
            // dbName; if several entries are marked main, the last one's name wins.
            for (DbSettingBean dbSettingBean : config.dbSettings) {
                if (dbSettingBean.dbMain) {
                    config.dbName = dbSettingBean.dbName;
                    mainDbExists = true;

                }
                totalVersion += dbSettingBean.dbVersion;
            }
            // Without a main database the partly merged config is discarded and null is returned,
            // so a later call queries the modules again.
            if (!mainDbExists) {
                config = null;
                return null;
            }
            config.dbVersion = totalVersion;
        }
        return config;
    }

    /**
     * Returns the version of the first setting whose dbName equals db, or 0 when no setting
     * matches.
     */
    public final int getDbVersion(String db, DbConfigBean dbConfigBean) {
        for (DbSettingBean dbSetting : dbConfigBean.dbSettings) {
            if (dbSetting.dbName.equals(db)) {
                return dbSetting.dbVersion;
            }
        }

        return 0;
    }
}
