/*
 * Process-wide holder for the Application, a Context and an initialisation flag. hasContext lets
 * callers check the lateinit context first, because reading an unset lateinit throws.
 */
package app.globals

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context

@SuppressLint("StaticFieldLeak")
object AppGlobals {
    @JvmStatic
    lateinit var application: Application
    lateinit var context: Context
    val hasContext: Boolean get() = ::context.isInitialized

    @JvmField
    var initialized = false
}
