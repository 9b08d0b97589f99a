package app.login.ui

import android.view.View

class CancelClickListener(
    private val host: CheckDeviceFragment
) : View.OnClickListener {

    /**
     * The back icon goes back a page, as the back key does.
     */
    override fun onClick(v: View) {
        host.loginHost.goBack()
    }
}
