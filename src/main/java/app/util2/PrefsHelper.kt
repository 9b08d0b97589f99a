package app.util2

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import app.globals.AppGlobals

/**
 * Wraps the default SharedPreferences with one shared Editor; every put commits synchronously on
 * the calling thread.
 */
@SuppressLint("CommitPrefEdits")
open class PrefsHelper {
    lateinit var editor: SharedPreferences.Editor
    lateinit var prefs: SharedPreferences

    companion object {
        @JvmField
        var instance: PrefsHelper? = null

        @JvmStatic
        fun getInstance(): PrefsHelper {
            // Created lazily on first call from AppGlobals.application; instance is a public var
            // and can be replaced.
            if (instance == null) {
                instance = PrefsHelper()
            }
            return instance!!
        }
    }

    @JvmField
    var context: Context? = null

    constructor() {
        val application = AppGlobals.application
        prefs = PreferenceManager.getDefaultSharedPreferences(application)
        editor = prefs.edit()
    }

    @Deprecated("")
    constructor(context: Context) {
        // Keeps only the application context, so the caller's Activity is not held.
        val application = context.applicationContext
        this.context = application
        prefs = PreferenceManager.getDefaultSharedPreferences(application)
        editor = prefs.edit()
    }

    fun getInt(str: String, i: Int): Int = prefs.getInt(str, i)
    fun getLong(str: String, j: Long): Long = prefs.getLong(str, j)
    fun getString(str: String, def: String?): String? = prefs.getString(str, def)
    fun putInt(str: String, i: Int) {
        // commit blocks until the value is written, so avoid calling on the main thread in loops.
        editor.putInt(str, i)
        editor.commit()
    }

    fun putLong(str: String, j: Long) {
        editor.putLong(str, j)
        editor.commit()
    }

    fun putString(str: String, str2: String?) {
        editor.putString(str, str2)
        editor.commit()
    }
}
