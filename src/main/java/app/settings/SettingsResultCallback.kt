/*
 * Answers the page's callback with code 0 and empty strings when the settings screen returns;
 * resultCode and data are ignored, so the page learns only that the user came back.
 */
package app.settings

import android.content.Intent
import app.callback5.ActivityResultHandler
import app.web.task.WebBridgeDelegate
import com.selmetix.lib.web.plugin.settings.SettingsPlugin

class SettingsResultCallback(
    val plugin: SettingsPlugin,
    val callbackId: String
) : ActivityResultHandler() {
    override fun handleResult(resultCode: Int, data: Intent?) {
        (plugin.getBridge() as WebBridgeDelegate).postCallback(
            0, "", "", callbackId
        )
    }
}
