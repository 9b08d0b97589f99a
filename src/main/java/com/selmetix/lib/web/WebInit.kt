/*
 * Meets the Initializer contract with no work: attach returns this instance, and every lifecycle
 * callback is empty.
 */
package com.selmetix.lib.web

import android.content.Context
import android.content.res.Configuration
import app.screen.ModuleHub
import com.selmetix.init.iface.Initializer

class WebInit : Initializer {
    override fun attach(context: Context, moduleHub: ModuleHub?): Initializer = this

    override fun onCreate() {
    }

    override fun onTerminate() {
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
    }
}
