/*
 * Contract for a database module: names for its database and JSON config, config loading, and
 * SQLite create and upgrade callbacks, on top of `IData`.
 */
package com.selmetix.auto.config

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.selmetix.auto.bean.DbConfigBean
import com.selmetix.init.iface.IData

interface IDbModuleProxy: IData {

    fun getDbName(): String

    /**
     * Null when the module's JSON can't be read.
     */
    fun getDbConfig(context: Context): DbConfigBean?

    fun getDbJsonName(): String

    fun onCreate(db: SQLiteDatabase)

    fun onUpgrade(database: SQLiteDatabase, oldVersion: Int, newVersion: Int)

}
