/*
 * An abstract FrameLayout that subclasses tie to a ViewHost type by supplying registrarName and
 * registrarClazz. The init block reads both values and indexes ViewRegistry.views by the name, but
 * keeps no result. The view then hides itself.
 */
package com.selmetix.registrar

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.isVisible
import app.view.ViewHost
import app.view.ViewRegistry

abstract class RegistrarViewGroup<T: ViewHost> @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null): FrameLayout(context, attrs) {
    abstract val registrarName: String
    abstract val registrarClazz: Class<T>

    init {
        registrarClazz
        val registrarName = registrarName
        val views = ViewRegistry.views
        // looks up the registrar registered under this name
        views[registrarName]
        // The group starts hidden and stays so until isVisible is set true.
        isVisible = false
    }

    /**
     * The getter does no lookup and returns null on every read.
     */
    val UICall: T?
        get() = null

    /**
     * Marked final so subclasses cannot change how children are added.
     */
    final override fun addView(child: View?, params: ViewGroup.LayoutParams?) {
        super.addView(child, params)
    }
}
