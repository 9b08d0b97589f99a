/*
 * Inflates a dialog from a DialogViewFactory's layout and style, then fills and colors the title,
 * content and two buttons from ThemeConfig and wires them to a DialogCallback. The factory's
 * applyStyle runs right after setContentView, so views hidden by type are hidden before any text
 * is set. Confirm reports onConfirm and then dismisses. Reject dismisses and then reports
 * onReject. When a cancelable dialog is closed by back press or an outside touch, the cancel
 * listener reports onReject.
 */
package app.login.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.agreement.dialog.DialogViewFactory
import com.selmetix.login.R.color as ColorRes2
import com.selmetix.login.constant.model.ThemeConfig

class CustomDialog(
    context: Context,
    builder: DialogViewFactory,
    type : Int,
    dialogCancelable: Boolean,
    title: String?,
    content: String,
    rejectTxt: String?,
    sureTxt: String,
    callback: DialogCallback?
) : Dialog(context, builder.getStyleRes()) {

    val dialogView: ViewGroup

    init {
        val inflater = LayoutInflater.from(context)
        // Inflated with a null root, so the layout root's own layout params are not applied by the
        // inflater.
        dialogView = inflater.inflate(builder.getLayoutRes(), null) as ViewGroup
        setContentView(dialogView)
        builder.applyStyle(this, dialogView, type)

        if (!dialogCancelable) {
            setCanceledOnTouchOutside(false)
            setCancelable(false)
        } else {
            setCanceledOnTouchOutside(true)
            setCancelable(true)
        }

        // A zero id means no themed background, and a null drawable also keeps the layout's
        // background.
        if (ThemeConfig.theme.dialogBgDrawableResId != 0) {
            val dialogBgDrawable =
                ThemeConfig.getResDrawable(context, ThemeConfig.theme.dialogBgDrawableResId)
            if (dialogBgDrawable != null) {
                dialogView.background = dialogBgDrawable
            }
        }

        var titleView = builder.createTitleView(dialogView)
        // A null or empty title leaves the title view as laid out.
        if (titleView != null && !title.isNullOrEmpty()) {
            titleView.text = title
            titleView.setTextColor(ThemeConfig.normalTxtColor)
        }

        val btnReject = builder.createCancelView(dialogView)
        // A null rejectTxt leaves the reject button with no text change and no click handler.
        if (btnReject != null && rejectTxt != null) {
            btnReject.text = rejectTxt
            btnReject.setTextColor(ThemeConfig.hintPlusTxtColor)
            btnReject.setOnClickListener(DismissClickListener(this, callback))
        }

        val btnAgree = builder.createSureView(dialogView)
        btnAgree?.setTextColor(
            ThemeConfig.getResColor(
                ThemeConfig.theme.agreeBtnTxtColorId,
                ColorRes2.login_color_00aec7
            )
        )
        btnAgree?.text = sureTxt
        btnAgree?.setOnClickListener(ConfirmClickListener(callback, this))

        val content_tv = builder.createContentView(dialogView)
        content_tv?.setText(content)
        content_tv?.setTextColor(ThemeConfig.normalTxtColor)

        // Fires only on cancel (back press or an outside touch when cancelable); the dismiss()
        // calls made by the buttons do not trigger it.
        setOnCancelListener(DialogCancelListener(callback, this))
    }
}
