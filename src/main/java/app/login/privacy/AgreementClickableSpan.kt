/*
 * Draws a link in a fixed color with no underline. On click, it forwards to a consumer every
 * agreement whose key occurs in the span's text, and logs a user action for the known agreement
 * ids.
 */
package app.login.privacy

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import app.callback3.Consumer
import com.selmetix.login.function.LoginUserAction

class AgreementClickableSpan(
    private val linkColor: Int,
    private val agreementMetaPairs: List<Pair<String, AgreementMeta>>,
    private val text: String,
    private val clickCallback: Consumer<AgreementMeta>
) : ClickableSpan() {
    override fun onClick(widget: View) {
        // Every pair whose first string is a substring of text fires, so one span can open several
        // agreements. If nothing matches, the click does nothing.
        for ((first, second) in agreementMetaPairs) {
            if (text.contains(first)) {
                clickCallback.accept(second)
                // Ids other than the three companion constants are still forwarded but get no
                // logged action.
                when (second.id) {
                    AgreementMeta.ID_PRIVACY -> LoginUserAction.sendAction("clickPrivate")
                    AgreementMeta.ID_DISCLAIME -> LoginUserAction.sendAction("clickDisclaimers")
                    AgreementMeta.ID_RISK -> LoginUserAction.sendAction("clickUserService")
                }
            }
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.color = linkColor
        ds.isUnderlineText = false
    }

}
