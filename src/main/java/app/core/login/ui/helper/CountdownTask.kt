package app.core.login.ui.helper

import android.os.CountDownTimer
import android.widget.TextView
import app.core.login.R
import com.selmetix.login.constant.model.ThemeConfig

/**
 * The send-code countdown: while it runs the button is disabled and reads "Resend in N s" in the
 * normal colour; at the end it is enabled again, reads "Send code" and takes the highlight colour.
 */
class CountdownTask(private val config: Config) {

    class Config(val textView: TextView) {
        var highlightColorResId = 0
        var normalColorResId = 0
        /** Length of the countdown in ms. */
        var duration = 60_000L
    }

    private var timer: CountDownTimer? = null

    fun start() {
        cancel()
        val view = config.textView
        view.isEnabled = false
        view.setTextColor(ThemeConfig.getResColor(config.normalColorResId))
        timer = object : CountDownTimer(config.duration, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                view.text = view.context.getString(R.string.login_sms_countdown, ((millisUntilFinished + 999) / 1000).toInt())
            }

            override fun onFinish() {
                timer = null
                view.isEnabled = true
                view.text = view.context.getString(R.string.login_send_authsms)
                view.setTextColor(ThemeConfig.getResColor(config.highlightColorResId))
            }
        }.start()
    }

    fun cancel() {
        timer?.cancel()
        timer = null
    }
}
