package app.login.ui

import android.view.View

public class LoginClickListener(public val fragment: BindPhoneFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        val fragment = fragment
        // Goes back a page; no login request is sent from here.
        fragment.loginHost.goBack()
    }
}
