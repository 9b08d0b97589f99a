package app.login.ui

import android.view.View

class BackClickListener(private val owner: ResetPwdStep1Fragment) : View.OnClickListener {
    override fun onClick(v: View) {
        // Goes back a page, as the back key does.
        owner.loginHost.goBack()

    }
}
