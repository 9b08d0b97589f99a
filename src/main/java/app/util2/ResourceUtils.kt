/*
 * Resolves a string resource through the global context, falling back to the application when that
 * context is null.
 */
package app.util2

import androidx.annotation.StringRes
import app.globals.AppGlobals
import kotlin.jvm.JvmStatic

object ResourceUtils {
    @JvmStatic
    fun getString2(@StringRes id: Int): String {
        val context = AppGlobals.context ?: AppGlobals.application
        return context.getString(id)
    }
}
