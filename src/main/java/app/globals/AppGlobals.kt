package app.globals

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context

@SuppressLint("StaticFieldLeak")
object AppGlobals {
    var application: Application? = null
    var context: Context? = null

    var initialized = false
}
