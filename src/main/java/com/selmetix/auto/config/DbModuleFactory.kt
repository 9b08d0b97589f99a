/*
 * Loads the `IDbModuleProxy` implementations once, on the first `getModules` call, and returns
 * that same list afterwards.
 */
package com.selmetix.auto.config

import app.login.util.LogUtil

object DbModuleFactory {
    private val modules: Lazy<List<IDbModuleProxy>> = lazy {
        LogUtil.loadServices(IDbModuleProxy::class.java)
    }

    @JvmStatic
    fun getModules(): List<IDbModuleProxy> = modules.value
}
