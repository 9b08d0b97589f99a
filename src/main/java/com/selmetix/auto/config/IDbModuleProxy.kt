package com.selmetix.auto.config

import android.content.Context
import com.tencent.wcdb.database.SQLiteDatabase
import com.selmetix.auto.bean.DbConfigBean
import com.selmetix.init.iface.IData

interface IDbModuleProxy: IData {

    fun getDbName(): String

    /**
     * Nullable here. DataBaseDbModule narrows the return type to non-null.
     */
    fun getDbConfig(context: Context): DbConfigBean?

    fun getDbJsonName(): String

    /**
     * Called with the open database on creation and on upgrade from oldVersion to newVersion.
     */
    fun onCreate(db: SQLiteDatabase)

    fun onUpgrade(database: SQLiteDatabase, oldVersion: Int, newVersion: Int)

}
