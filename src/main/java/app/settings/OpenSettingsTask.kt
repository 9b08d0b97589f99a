/*
 * Opens this app's details screen in system settings, and answers the page through
 * SettingsResultCallback once the user comes back from it.
 */
package app.settings

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import app.callback5.ActivityResultHelper
import com.selmetix.lib.web.plugin.settings.SettingsPlugin

class OpenSettingsTask(
    val plugin: SettingsPlugin,
    val callbackId: String
) : Runnable {

    override fun run() {
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        // The package: URI built from the activity's own package name selects this app's page in
        // settings.
        intent.data = Uri.parse("package:${plugin.getActivity().packageName}")
        ActivityResultHelper.getInstance().startForResult(plugin.getActivity(), intent,
            SettingsResultCallback(plugin, callbackId)
        )
    }
}
