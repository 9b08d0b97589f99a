/*
 * Reads whether the user has agreed to the protocol from the default shared preferences, using a
 * key prefixed with the current site tag.
 */
package app.entry

import android.preference.PreferenceManager
import app.screen.Provider
import app.sky.login.site.SiteManager
import com.selmetix.percent.enterprise.App

internal class ConsentCheckTask(val app: App) : Provider<Boolean> {
    override fun get(): Boolean {
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(app)
        // Only a stored value of exactly 2 counts as agreed, so a missing key (default 0) or any
        // other value returns false.
        val isAgreeProtocol: Boolean =
            sharedPreferences.getInt("${SiteManager.currentTag}" + "_IS_AGREE_PROTOCOL_KEY", 0) == 2
        return isAgreeProtocol
    }
}
