/*
 * Gives CustomDialog the login dialog layout and style and finds the title, content and button
 * views by id. It also tints the divider lines by theme and hides views by dialog type. Each find
 * method returns a non-null TextView, so the layout must contain every one of these ids.
 * applyStyle looks the views up again on each call instead of caching them.
 */
package app.login.dialog

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.agreement.dialog.DialogViewFactory
import com.selmetix.login.R.color as ColorRes2
import com.selmetix.login.R.layout as LayoutRes2
import app.ids.ViewIds as LoginIds
import app.login.LoginStyles
import com.selmetix.login.constant.model.ThemeConfig

class LoginDialogBuilder : DialogViewFactory {
    override fun getLayoutRes(): Int {
        return LayoutRes2.login_dialog_default
    }

    override fun getStyleRes(): Int {
        return LoginStyles.privacy_dialog
    }

    override fun createTitleView(parent: ViewGroup): TextView {
        return parent.findViewById<TextView>(LoginIds.title)
    }

    override fun createContentView(parent: ViewGroup): TextView {
        return parent.findViewById<TextView>(LoginIds.content)
    }

    override fun createSureView(parent: ViewGroup): TextView {
        return parent.findViewById<TextView>(LoginIds.agree)
    }

    override fun createCancelView(parent: ViewGroup): TextView {
        return parent.findViewById<TextView>(LoginIds.reject)
    }

    /**
     * Called from CustomDialog's init before any text is set. Both dividers use login_color_dddddd
     * on the white theme and login_color_303030 otherwise.
     */
    override fun applyStyle(dialog: Dialog, rootView: ViewGroup, type : Int) {
        val hLineView = rootView.findViewById<View>(LoginIds.h_line)
        val vLineView = rootView.findViewById<View>(LoginIds.vertical_line)

        if (ThemeConfig.isWhiteTheme) {
            hLineView.background = ColorDrawable(ThemeConfig.getResColor(ColorRes2.login_color_dddddd))
            vLineView.background = ColorDrawable(ThemeConfig.getResColor(ColorRes2.login_color_dddddd))
        } else {
            hLineView.background = ColorDrawable(ThemeConfig.getResColor(ColorRes2.login_color_303030))
            vLineView.background = ColorDrawable(ThemeConfig.getResColor(ColorRes2.login_color_303030))
        }

        // type 2: hide the reject button; type 3: also hide the title
        if( 2 ==  type){
            // The vertical divider sits beside the reject button, so it goes too, and the content
            // is centered. Any other type, such as 0 or 1, keeps the full layout.
            vLineView.setVisibility(View.GONE)
            createContentView(rootView).gravity  = Gravity.CENTER_HORIZONTAL
            // CustomDialog still sets text and a listener on this hidden button when rejectTxt is
            // non-null.
            createCancelView(rootView).setVisibility(View.GONE)
        }
        // Checked separately from type 2, so type 3 repeats the divider, centering and button
        // steps and also hides the title.
        if( 3 ==  type){
            vLineView.setVisibility(View.GONE)
            createContentView(rootView).setGravity(Gravity.CENTER_HORIZONTAL)
            createTitleView(rootView).setVisibility(View.GONE)
            createCancelView(rootView).setVisibility(View.GONE)
        }
    }
}
