/*
 * Builds the agreement line on a login form and gates login on its checkbox. The constructor fills
 * the text with clickable agreement spans, styles the box, enlarges its touch area and attaches
 * the shared change listener. bindItem shows an agreement dialog only while the box is unticked;
 * its callback is wrapped by AgreementCallbackAdapter, so agreeing ticks this box. The dialog on
 * screen is kept in AgreementDialogHolder so a new one replaces it.
 */
package com.selmetix.login.ui.widget

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import app.login.util.LogUtil
import com.selmetix.login.R.color as ColorRes2
import app.login.LoginHelper
import app.ids.ViewIds as LoginIds
import app.login.privacy.AgreementDialog
import app.login.privacy.AgreementDialogCallback
import app.login.privacy.AgreementDialogHolder
import app.login.privacy.AgreementMeta
import app.login.privacy.AgreementUtils
import app.login.verify.AgreementClickListener
import app.login.verify.CheckListeners
import app.login.verify.LoginCheckable
import app.touch.HitRectExpander
import app.touch.TouchDelegateGroup
import com.selmetix.login.agreement.DialogDestroyObserver
import com.selmetix.login.constant.dialog.DialogUtils
import com.selmetix.login.constant.model.ThemeConfig

/**
 * agreement func support
 *
 * verify agreement
 */
class AgreementItemHelper(val context: Context, agreementRootView: View) : LoginCheckable {

    internal val checkBox: CheckBox = agreementRootView.findViewById(LoginIds.login_agreement_item_checkbox)
    private val contentView: TextView = agreementRootView.findViewById(LoginIds.login_agreement_item_content)

    init {
        val config = LoginHelper.agreementConfig
        // Each entry pairs a displayed title with its metadata. The user agreement and privacy
        // entries are always added. The disclaimer is added only when its text is non-empty and
        // its metadata is present.
        val uas: MutableList<Pair<String, AgreementMeta>> = ArrayList()
        val agreementTxt = config.getAgreementTxt()
        val userAgreementMata = config.userAgreementMata
        uas.add(Pair(agreementTxt, userAgreementMata))
        val userPrivacyTxt = config.getUserPrivacyTxt()
        val userPrivacyMata = config.userPrivacyMata
        uas.add(Pair(userPrivacyTxt, userPrivacyMata))
        val disclaimerTxt: String? = config.getDisclaimerTxt()
        if (!disclaimerTxt.isNullOrEmpty() && config.disclaimerMata != null) {
            uas.add(Pair(disclaimerTxt, config.disclaimerMata!!))
        }
        // The disclaimer text is passed here even when it was left out of the spans, so a null or
        // empty disclaimer is handled by getFormatContent.
        val content = config.getFormatContent(false, config.getAgreementTipsTxtRes(), agreementTxt, userPrivacyTxt, disclaimerTxt)
        val agreementColor = ThemeConfig.getResColor(
            ThemeConfig.theme.agreementClickColorResId,
            ColorRes2.login_color_131313
        )
        // A transparent highlight keeps a tapped span from showing a coloured background.
        contentView.highlightColor = ContextCompat.getColor(contentView.context, android.R.color.transparent)
        contentView.setTextColor(
            ThemeConfig.hintPlusTxtColor
        )
        contentView.textSize = 12f
        LogUtil.setClickableSpans(contentView, uas, content, agreementColor,
            AgreementClickListener(this)
        )
        checkBox.setBackgroundResource(ThemeConfig.theme.checkBoxStyleResId)
        if (AgreementUtils.dialogShowing) {
            checkBox.isChecked = true
        }
        // The checkbox's parent becomes the touch delegate host. HitRectExpander is registered as
        // a global layout listener, so it runs on every layout pass and applies the 15 margins on
        // each side of the box to the delegate group.
        val viewGroup = checkBox.parent as View
        val touchDelegateGroup = TouchDelegateGroup(viewGroup)
        val hitRectExpander = HitRectExpander(touchDelegateGroup, checkBox, 15, 15, 15, 15)
        checkBox.viewTreeObserver.addOnGlobalLayoutListener(hitRectExpander)
        viewGroup.touchDelegate = touchDelegateGroup
        checkBox.setOnCheckedChangeListener(CheckListeners.checkedChangeListener)
    }

    override fun bindItem(callback: AgreementDialogCallback?) {
        // When the box is already ticked nothing happens, so no dialog appears.
        if (!isChecked()) {
            val proxyCallback = AgreementCallbackAdapter(callback, this)
            // A builder registered under key 1 is used if present; otherwise the default builder
            // is used.
            var builder = LoginHelper.dialogBuilderMap[1]
            if (builder == null) {
                builder = DialogUtils.defaultDialogBuilder
            }
            // The DialogDestroyObserver is registered only when the context is a LifecycleOwner;
            // for other contexts none is added.
            if (context is LifecycleOwner) {
                val observer = DialogDestroyObserver()
                (context as LifecycleOwner).lifecycle.addObserver(observer)
            }
            // Dismissing the stored dialog before storing the new one keeps at most one agreement
            // dialog on screen.
            val pre: Dialog? = AgreementDialogHolder.dialog
            if (pre != null && pre.isShowing) {
                pre.dismiss()
            }
            val agreementDialog = AgreementDialog(context, builder, false, true, proxyCallback)
            AgreementDialogHolder.dialog = agreementDialog
            agreementDialog.show()
        }
    }

    override fun isChecked(): Boolean {
        return checkBox.isChecked
    }
}
