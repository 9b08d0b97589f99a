package app.login.ui

import android.view.View

class BackClickListener(private val owner: ResetPwdStep1Fragment) : View.OnClickListener {
    override fun onClick(v: View) {
        // Only the keyboard is hidden here. No page is popped.
        owner.loginHost.hideKeyboard()

    }
}
