package app.login.verify

import app.login.ui.LoginExitTask
import android.view.View
import com.blankj.utilcode.util.ThreadUtils

/**
 * Mode 2 goes back a page now and then closes the login screens after 400 ms.
 */
internal class ResendClickListener(private val mode: Int, private val host: TopBarBinder) : View.OnClickListener {
    override fun onClick(view: View) {
        if (mode == 2) {
            host.host.goBack()
            ThreadUtils.runOnUiThreadDelayed(LoginExitTask.instance, 400L)
        } else {
            ThreadUtils.runOnUiThreadDelayed(RetryRunnable(host), 200L)
        }
    }
}
