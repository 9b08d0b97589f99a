/*
 * Page callback that logs page results. When the page is done, it copies the other info into a
 * Bundle as strings, and it opens the main screen on the UI thread.
 */
package app.login.ui

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.login.util.LogUtil
import com.blankj.utilcode.util.ThreadUtils
import login.callback.PageCallback
import login.host.LoginArgs

class MainPageJumpHandler(
    private val activity: FragmentActivity
) : PageCallback {

    override fun onPageResult(extras: LoginArgs, i: Int) {
        LogUtil.handleEvent(this, extras)
    }

    override fun onPageDone(jumpParam: LoginArgs) {
        val bundle = Bundle()
        for ((key, value) in jumpParam.getOtherInfo()) {
            bundle.putString(key, value)
        }
        ThreadUtils.runOnUiThread(OpenMainRunnable(activity, bundle))
        // Posted 1000 ms after the open is queued, so the exit task runs after it.
        ThreadUtils.runOnUiThreadDelayed(LoginExitTask.instance, 1000)
    }
}
