package app.login.ui

import android.view.View

public class ActionClickListener(public val host: ResetPwdStep2Fragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Goes back a page; this click starts no other action.
        host.loginHost.goBack()
    }
}
