/*
 * Database module that `AutoService` registers as an `IDbModuleProxy`, so service loading can find
 * it. It uses "database_db.json" as both its database name and its JSON name. It hands config
 * reading to `LogUtil.readDbConfig`, and its create and upgrade callbacks do nothing.
 */
package com.selmetix.auto.config

import android.content.Context
import app.login.util.LogUtil
import com.google.auto.service.AutoService
import android.database.sqlite.SQLiteDatabase
import com.selmetix.auto.bean.DbConfigBean

@AutoService(IDbModuleProxy::class)
class DataBaseDbModule : IDbModuleProxy {

    override fun getDbConfig(context: Context): DbConfigBean? {

        return LogUtil.readDbConfig(this, context)
    }

    override fun getDbName(): String {
        // The database name is the JSON file name string.
        return getDbJsonName()
    }

    /**
     * Both SQLite callbacks leave the database unchanged.
     */
    override fun onCreate(db: SQLiteDatabase) {

    }

    override fun onUpgrade(database: SQLiteDatabase, oldVersion: Int, newVersion: Int) {

    }

    override fun getDbJsonName(): String {
        return "database_db.json"
    }
}
