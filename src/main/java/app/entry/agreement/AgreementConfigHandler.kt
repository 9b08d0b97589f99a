/*
 * Fills an AgreementConfig with the agreement and privacy URLs, the platform type, the SDK update
 * flag and the dialog texts, and picks the dialog title from a preference stored per site.
 */
package app.entry.agreement

import android.preference.PreferenceManager
import app.callback3.Consumer
import app.login.LoginHelper
import app.sky.login.site.SiteManager
import app.util2.ResourceUtils
import com.selmetix.lib.pui.R
import com.selmetix.login.constant.model.AgreementConfig

object AgreementConfigHandler :Consumer<AgreementConfig> {
    override fun accept(value: AgreementConfig) {
        value.userAgreementMata.url = AgreementUrls.USER_AGREEMENT_URL
        value.userPrivacyMata.url = AgreementUrls.PRIVACY_URL
        value.enableSdkUpdateAgreement = true // SDK功能
        value.platformType = "ANDROID"
        value.dialogContentTxtResCn = ResourceUtils.getString2(R.string.agreement_dialog_content)
        value.dialogContentTxtResCn = ResourceUtils.getString2(R.string.agreement_dialog_content)
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(LoginHelper.context)
        val site = SiteManager.currentTag
        // The key is built from the sky site tag, e.g. tag 1 reads "1_IS_AGREE_PROTOCOL_KEY"; a
        // stored 1 selects the fixed change-notice title, while 0 or a missing key uses the
        // resource title.
        value.dialogTitleResCn = if(sharedPreferences.getInt("${site}_IS_AGREE_PROTOCOL_KEY", 0) == 1) "服务协议和隐私政策变更" else ResourceUtils.getString2(R.string.login_user_agreement_dialog_title)
    }
}
