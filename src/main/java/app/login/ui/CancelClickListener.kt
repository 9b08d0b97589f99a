package app.login.ui

import android.view.View

class CancelClickListener(
    private val host: CheckDeviceFragment
) : View.OnClickListener {

    /**
     * The back icon only hides the keyboard. It does not leave the page.
     */
    override fun onClick(v: View) {
        host.loginHost.hideKeyboard()
    }
}
