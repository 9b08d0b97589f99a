package com.selmetix.init.config

import app.login.util.LogUtil

/** A module that adds a theme overlay for the app's style; null or 0 adds none. */
interface IWindModule {
    fun getThemeId(style: CommonValue.StyleType): Int?
}

object WindModuleFactory {
    // Loaded once, on first use, from the IWindModule services on the class path.
    private val modules: Lazy<List<IWindModule>> = lazy {
        LogUtil.loadServices(IWindModule::class.java)
    }

    @JvmStatic
    fun getModules(): List<IWindModule> = modules.value
}
