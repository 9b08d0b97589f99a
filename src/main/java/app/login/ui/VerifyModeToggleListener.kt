/*
 * Click listener that flips the screen's email mode and redraws the screen to match.
 */
package app.login.ui

import android.view.View

class VerifyModeToggleListener(
    private val host: CheckDeviceFragment
) : View.OnClickListener {

    override fun onClick(v: View) {
        host.emailMode = !host.emailMode
        host.refreshVerifyMode()
    }
}
