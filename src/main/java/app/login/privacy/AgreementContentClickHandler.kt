/*
 * Opens the agreement a user tapped. An installed login listener gets the first chance to handle
 * it. Otherwise an in-app web page activity is started with the agreement's title and its
 * language-tagged URL.
 */
package app.login.privacy

import android.content.Intent
import android.widget.TextView
import app.callback3.Consumer
import app.login.LoginHelper
import com.selmetix.login.agreement.ui.AgreementWebViewActivity
import com.selmetix.sky.SkyProcessor

class AgreementContentClickHandler(private val contentTxtView: TextView) : Consumer<AgreementMeta> {
    override fun accept(agreementMeta: AgreementMeta) {
        val context = contentTxtView.context
        val listener = LoginHelper.loginListener
        // An installed listener may open the agreement itself
        if (listener != null && listener.handleLogin(context, agreementMeta, SkyProcessor.isReady(), null)) {
            return
        }
        // Any failure to build or start the activity is only printed, so the tap then has no
        // visible effect.
        try {
            val intent = Intent(context, AgreementWebViewActivity::class.java)
            // The title comes from getAgreeTitle, so the 《 and 》 marks are already stripped.
            intent.putExtra("stock_commom_name", agreementMeta.getAgreeTitle())
            intent.putExtra("stock_commom_url", agreementMeta.localizedUrl)
            // Limits resolution of the intent to this app's own package.
            intent.setPackage(context.packageName)
            // Passes SkyProcessor readiness so the page can decide whether to offer cancelling
            // consent.
            intent.putExtra("isShowCancelAgree", SkyProcessor.isReady())
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
