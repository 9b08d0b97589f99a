package app.entry.devtools

import android.app.Application
import android.preference.PreferenceManager
import android.view.View
import app.base.WindApp
import app.login.list.Item
import app.login.list.ItemClickCallback
import app.helper.ActivityHelper

/**
 * Writes "0.0.1" as both agreedProtocolVersion and privacyVersion into the app's default shared
 * preferences.
 */
class VersionPrefWriter : ItemClickCallback {
    override fun onItemClick(view: View, item: Item) {
        if ("0.0.1".isEmpty() || "0.0.1".isEmpty())
            return
        val windApp = WindApp.instance
        val app: Application = if (windApp != null) windApp.app else (WindApp.sApp ?: ActivityHelper.getApp())
        val preferences = PreferenceManager.getDefaultSharedPreferences(app)
        val editor = preferences.edit()
        val protocolVersion = "0.0.1"
        val privacyVersion = "0.0.1"
        // Both keys go in one edit, and apply() persists them asynchronously.
        editor.putString("agreedProtocolVersion", protocolVersion).putString("privacyVersion", privacyVersion).apply()
    }
}
