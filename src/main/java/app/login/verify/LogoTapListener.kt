/*
 * Counts logo taps and calls the login listener's onLoginSuccess after ten taps within ten
 * seconds.
 */
package app.login.verify

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.login.LoginHelper
import app.ids.ViewIds as LoginIds

class LogoTapListener(private val logoView: ImageView, private val parentView: ViewGroup) : View.OnClickListener {
    override fun onClick(v: View) {
        val time: Long = System.currentTimeMillis()
        // Tap times live in the logo view's tag under the logo id, so the history persists across
        // clicks; the list is stored back after every tap.
        val timestamps = logoView.getTag(LoginIds.login_logo_icon) as MutableList<Long>? ?: ArrayList()
        timestamps.add(time)
        // 10秒内连续点击10下
        val length = timestamps.size
        // Each tap is compared with the tap ten entries back. For example, if that tap was at 0 s
        // and this one is at 9.5 s, 9500 < 10000 and the trigger fires. Clearing the list means
        // the next trigger needs ten fresh taps.
        if (length >= 10 && time - timestamps[length - 10] < 10_000) {
            timestamps.clear()
            if (LoginHelper.loginListener != null) {
                LoginHelper.loginListener!!.onLoginSuccess(parentView.context, null)
            }
        }
        logoView.setTag(LoginIds.login_logo_icon, timestamps)
    }
}
