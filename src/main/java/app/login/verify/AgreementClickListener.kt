/*
 * Opens an agreement page when an agreement item is chosen, unless a registered login listener
 * claims the click first. The listener is asked before any intent is built. The web page receives
 * the agreement's title and localized URL as extras.
 */
package app.login.verify

import android.content.Intent
import app.callback3.Consumer
import app.login.LoginHelper
import app.login.privacy.AgreementMeta
import com.selmetix.login.agreement.ui.AgreementWebViewActivity
import com.selmetix.login.ui.widget.AgreementItemHelper
import com.selmetix.sky.SkyProcessor

class AgreementClickListener(private val helper: AgreementItemHelper) :
    Consumer<AgreementMeta> {

    override fun accept(agreement: AgreementMeta) {
        val context = helper.context

        // 如果登录回调中处理了点击事件，则直接返回
        if (LoginHelper.loginListener?.handleLogin(
                context,
                agreement,
                SkyProcessor.isReady(),
                null
            ) == true
        ) return

        try {
            val intent =
                Intent(context, AgreementWebViewActivity::class.java).apply {
                    putExtra(
                        "stock_commom_name",
                        agreement.getAgreeTitle()
                    )
                    putExtra("stock_commom_url", agreement.localizedUrl)
                    // Restricts the intent to this app's own package, so the agreement activity is
                    // resolved inside the app.
                    setPackage(context.packageName)
                    // The isShowCancelAgree extra takes the value of SkyProcessor.isReady(), the
                    // same flag passed to the listener above.
                    putExtra("isShowCancelAgree", SkyProcessor.isReady())
                }
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
