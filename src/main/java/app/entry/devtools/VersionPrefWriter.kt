package app.entry.devtools

import android.app.Application
import app.login.privacy.PrivacyAgreementManager
import android.view.View
import app.base.WindApp
import app.login.list.Item
import app.login.list.ItemClickCallback
import app.helper.ActivityHelper

/**
 * Resets the locally stored agreement versions (the ones the version sync compares) to "0.0.1", so
 * the server's newer versions mark the consent for renewal and the next start asks again.
 */
class VersionPrefWriter : ItemClickCallback {
    override fun onItemClick(view: View, item: Item) {
        if ("0.0.1".isEmpty() || "0.0.1".isEmpty())
            return
        val windApp = WindApp.instance
        val app: Application = if (windApp != null) windApp.app else (WindApp.sApp ?: ActivityHelper.getApp())
        val protocolVersion = "0.0.1"
        val privacyVersion = "0.0.1"
        // The user agreement (id 3) takes the protocol version, the others the privacy version.
        val configs = PrivacyAgreementManager.loadCachedConfigs()
        configs.forEach { it.version = if (it.id == 3) protocolVersion else privacyVersion }
        PrivacyAgreementManager.saveConfigs(configs)
    }
}
