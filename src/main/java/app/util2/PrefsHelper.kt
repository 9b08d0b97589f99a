/*
 * Wraps the app's default SharedPreferences with typed getters and setters. Each instance creates
 * one editor, and every put reuses it and commits at once, so a put blocks until the write is
 * done. getInstance lazily builds one shared instance from the global application.
 */
package app.util2

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import app.globals.AppGlobals

@SuppressLint("CommitPrefEdits")
open class PrefsHelper {
    lateinit var editor: SharedPreferences.Editor
    lateinit var prefs: SharedPreferences

    companion object {
        /**
         * The field is public and mutable: setting it to null makes the next getInstance call
         * build a new helper.
         */
        @JvmField
        var instance: PrefsHelper? = null

        @JvmStatic
        fun getInstance(): PrefsHelper {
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
        val application = context.applicationContext
        // Only the application context is kept; the no-argument constructor leaves context null.
        this.context = application
        prefs = PreferenceManager.getDefaultSharedPreferences(application)
        editor = prefs.edit()
    }

    fun getInt(key: String, defValue: Int): Int = prefs.getInt(key, defValue)
    fun getLong(key: String, defValue: Long): Long = prefs.getLong(key, defValue)
    fun getString(key: String, defValue: String?): String? = prefs.getString(key, defValue)
    fun putInt(key: String, value: Int) {
        editor.putInt(key, value)
        editor.commit()
    }

    fun putLong(key: String, value: Long) {
        editor.putLong(key, value)
        editor.commit()
    }

    fun putString(key: String, value: String?) {
        editor.putString(key, value)
        editor.commit()
    }
}
