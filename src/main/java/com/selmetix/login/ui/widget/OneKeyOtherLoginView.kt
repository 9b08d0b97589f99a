/*
 * A RelativeLayout holding one full-width horizontal row with centred children. OtherLoginPanel
 * fills the row; it receives the host, the constant 2, the row and the agreement checkable.
 */
package com.selmetix.login.ui.widget

import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import login.host.LoginHost
import app.login.verify.LoginCheckable
import app.login.verify.OtherLoginPanel

internal class OneKeyOtherLoginView(host: LoginHost, agreementItemHelper: LoginCheckable) : RelativeLayout(host.getHostActivity()) {
    init {
        val layout = LinearLayout(host.getHostActivity())
        layout.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layout.orientation = LinearLayout.HORIZONTAL
        layout.gravity = Gravity.CENTER
        this.addView(layout)
        // The panel instance is not stored here; the row is handed to it to fill.
        OtherLoginPanel(host, 2, layout, agreementItemHelper)
    }
}
