/*
 * Shows a one-button error dialog with the login title, the given content and a confirm label.
 */
package app.login.verify

import android.content.Context
import app.globals.AppGlobals
import app.login.LoginHelper
import app.login.LoginStrings
import app.login.dialog.CustomDialog
import app.util2.ResourceUtils
import com.selmetix.login.constant.dialog.DialogUtils

object ErrorDialogHelper {
    @JvmStatic
    fun showDialog(context: Context, content: String) {
        // If the confirm string can't be loaded, the button label falls back to an empty string,
        // so the dialog is still shown.
        val confirmText: String = try {
            AppGlobals.context.getString(LoginStrings.login_sure)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }

        // Uses the builder registered for dialog type 2, the same type passed to CustomDialog, or
        // the default builder when none is registered.
        val builder = LoginHelper.dialogBuilderMap[2] ?: DialogUtils.defaultDialogBuilder

        CustomDialog(
            context,
            builder,
            2,
            true,
            ResourceUtils.getString2(LoginStrings.login_dialog_title),
            content,
            null,
            confirmText,
            null
        ).show()
    }
}
