/*
 * Builds a dialog whose theme, layout and child views all come from a DialogViewFactory, then
 * fills in the title, two button labels and the agreement body. Each factory create method may
 * return null, and a view is configured only when one comes back. Button clicks go to listener
 * objects that also receive the caller's AgreementDialogCallback. dismiss clears the static
 * reference in AgreementDialogHolder.
 */
package app.login.privacy

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.agreement.dialog.DialogViewFactory
import app.login.util.LogUtil
import app.globals.AppGlobals
import app.login.LoginHelper
import com.selmetix.login.constant.model.ThemeConfig

/**
 * 协议弹框
 */
class AgreementDialog : Dialog {
    /**
     * Content View
     */
    val contentView: ViewGroup

    /**
     * The second Dialog argument is the theme (getStyleRes()); getLayoutRes() is the inflated layout.
     */
    constructor(context: Context, builder: DialogViewFactory, shouldShowVersionUpdateDialog: Boolean, isQuicklyLogin: Boolean, callback: AgreementDialogCallback) : super(context, builder.getStyleRes()) {
        val themeConfig = ThemeConfig.Companion
        val layoutInflater = LayoutInflater.from(context) // 获取LayoutInflater
        contentView = layoutInflater.inflate(builder.getLayoutRes(), null) as ViewGroup
        setContentView(contentView)

        // 通过 builder 设置样式
        builder.applyStyle(this, contentView, 1)

        // With both flags off, outside taps and the back key do nothing, so the dialog closes only
        // when code calls dismiss.
        setCanceledOnTouchOutside(false)
        setCancelable(false)

        // 弹框背景
        if (themeConfig.theme.dialogBgDrawableResId != 0) {
            themeConfig.getResDrawable(context,themeConfig.theme.dialogBgDrawableResId)?.apply {
                contentView.background = (this)
            }
        }

        // 标题
        builder.createTitleView(contentView)?.apply {
            setTextColor(themeConfig.normalTxtColor)
            val cfg = LoginHelper.agreementConfig
            val msgTitle = cfg.getDialogTitle()
            // The update title takes precedence over any configured title; otherwise an empty
            // getDialogTitle() falls back to the default string resource, and a lookup that throws
            // leaves the title empty.
            if (shouldShowVersionUpdateDialog) {
                // 弹框更新
                text = try {
                    AppGlobals.context.getString(com.selmetix.login.R.string.login_user_agreement_update_dialog_title)
                }catch (e: Exception){
                    e.printStackTrace()
                    ""
                }
            } else {
                text = if (msgTitle.isNotEmpty()) msgTitle else {
                    try {
                        AppGlobals.context.getString(com.selmetix.login.R.string.login_user_agreement_dialog_title)
                    }catch (e: Exception){
                        e.printStackTrace()
                        ""
                    }
                }
            }
        }


        // 辅助按钮
        builder.createSureView(contentView)?.apply {
            setTextColor(themeConfig.hintPlusTxtColor)
            text = try {
                AppGlobals.context.getString(com.selmetix.login.R.string.login_nw_disagree)
            }catch (e: Exception){
                e.printStackTrace()
                ""
            }
            // Button Click Listener
            setOnClickListener(
                AgreementLeaveClickListener(
                    this@AgreementDialog,
                    callback, builder, this)
            )
        }

        // 主要按钮
        builder.createContentView(contentView)?.apply {
            setTextColor(themeConfig.agreementAgreeBtnTxtColor)
            // Quick login swaps in the agree-and-login label; either lookup yields an empty label
            // if it throws.
            text = if (isQuicklyLogin) {
                try {
                    AppGlobals.context.getString(com.selmetix.login.R.string.login_nw_agree_login)
                }catch (e: Exception){
                    e.printStackTrace()
                    ""
                }
            } else {
                try {
                    AppGlobals.context.getString(com.selmetix.login.R.string.login_nw_agree)
                }catch (e: Exception){
                    e.printStackTrace()
                    ""
                }
            }
            setOnClickListener(AgreementConfirmClickListener(this@AgreementDialog, callback))
        }

        // apply runs even when createCancelView returns null, so the null check happens inside
        // through this?.let.
        builder.createCancelView(contentView).apply {
            val cfg = LoginHelper.agreementConfig
            this?.let { LogUtil.applyAgreementText(it, true, cfg.getDialogContentRes()) }
        }
    }

    /**
     * 释放引用
     */
    override fun dismiss() {
        // The holder is cleared after the superclass dismiss, so the static field no longer keeps
        // this dialog or its context alive.
        super.dismiss()
        AgreementDialogHolder.dialog = null
    }
}
