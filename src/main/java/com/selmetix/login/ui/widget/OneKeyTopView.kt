/*
 * Inflates the top bar layout into this RelativeLayout using the host activity. The host, the
 * constant 2 and the inflated view are then passed to TopBarBinder.
 */
package com.selmetix.login.ui.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.selmetix.login.R.layout as LayoutRes2
import login.host.LoginHost
import app.login.verify.TopBarBinder

internal class OneKeyTopView(
    host: LoginHost
) : RelativeLayout(
    host.getHostActivity()
) {
    init {
        val view: View = LayoutInflater.from(host.getHostActivity())
            .inflate(LayoutRes2.login_view_top, this)
        // Inflating with a root returns that root, so view is this layout itself and the cast to
        // ViewGroup holds.
        TopBarBinder(host, 2, view as ViewGroup)
    }
}
