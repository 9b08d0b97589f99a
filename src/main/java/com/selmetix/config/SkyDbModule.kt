/*
 * Supplies a database module, registered through AutoService under IDbModuleProxy, whose database
 * name reuses the JSON name; its config is read by LogUtil.readDbConfig, and the create and
 * upgrade hooks do nothing.
 */
package com.selmetix.config

import android.content.Context
import com.google.auto.service.AutoService
import android.database.sqlite.SQLiteDatabase
import com.selmetix.auto.bean.DbConfigBean
import com.selmetix.auto.config.IDbModuleProxy
import app.login.util.LogUtil

/**
 * @packageName com.selmetix.config
 */
@AutoService(IDbModuleProxy::class)
class SkyDbModule : IDbModuleProxy {

    /**
     * Returns the same string as getDbJsonName, so changing one changes both.
     */
    override fun getDbName(): String = getDbJsonName()

    override fun getDbJsonName(): String = "sky_db.json"

    override fun getDbConfig(context: Context): DbConfigBean? = LogUtil.readDbConfig(this, context)

    override fun onCreate(database: SQLiteDatabase) {

    }

    override fun onUpgrade(database: SQLiteDatabase, oldVersion: Int, newVersion: Int) {

    }
}
