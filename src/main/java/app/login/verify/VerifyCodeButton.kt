/*
 * Action button that locks itself for a countdown. The remaining seconds and format live in a tag
 * on the button under R.id.login_action. A runnable posted every second reads that tag, rewrites
 * the text and reposts until zero. Then it restores the label and re-enables the optional
 * send-code text.
 */
package app.login.verify

import android.view.View
import android.widget.TextView
import app.login.R
import app.helper.ActivityHelper
import com.selmetix.login.constant.model.ThemeConfig

open class VerifyCodeButton(
    private val actionButton: TextView,
    private val verifyCodeSendTxt: TextView?,
    buttonTxt: String,
    onClickListener: View.OnClickListener
) {

    /**
     * Immutable snapshot; each tick stores a new instance instead of mutating this one.
     */
    private class CountdownState(
        val freezeFormat: String,
        val remainingSeconds: Int
    )

    private val countdownTask = object : Runnable {
        override fun run() {
            // Without a stored state the tick ends quietly and does not repost.
            val state = actionButton.getTag(R.id.login_action) as CountdownState? ?: return
            val nextSeconds = state.remainingSeconds - 1
            // Example: a state of 1 gives 0 on the next tick, so the button unlocks one second
            // after it showed 1.
            if (nextSeconds <= 0) {
                actionButton.isEnabled = true
                actionButton.text = buttonTxt
                verifyCodeSendTxt?.isEnabled = true
                verifyCodeSendTxt?.setTextColor(ActivityHelper.getColor(R.color.login_color_00aec7))
            } else {
                actionButton.text = String.format(state.freezeFormat, nextSeconds)
                actionButton.setTag(R.id.login_action, CountdownState(state.freezeFormat, nextSeconds))
                actionButton.postDelayed(this, 1000)
            }
        }
    }

    init {
        // Clicks pass through DebouncedClickListener, so repeated taps reach onClickListener only
        // when DuplicateTapGuard allows them.
        actionButton.setOnClickListener(DebouncedClickListener(onClickListener))
        with(ThemeConfig) {
            actionButton.setBackgroundResource(theme.loginBtnBgDrawableResId)
            actionButton.setTextColor(getResColor(theme.loginTxtColorResId, R.color.login_white))
            actionButton.textSize = 16f
            // An empty buttonTxt keeps the text set in the layout, although the countdown end
            // still writes buttonTxt.
            if (buttonTxt.isNotEmpty()) {
                actionButton.text = buttonTxt
            }
        }
    }

    fun startCountdown(freezeFormat: String, millisUntilFinished: Long) {
        // Integer division drops partial seconds and the result is capped at 60: 45999 ms shows
        // 45, 90000 ms shows 60, and 500 ms shows 0 before unlocking a second later.
        val seconds = (millisUntilFinished / 1000).let { if (it > 60) 60 else it.toInt() }
        actionButton.isEnabled = false
        // freezeFormat must hold one integer placeholder for the seconds.
        actionButton.text = String.format(freezeFormat, seconds)
        actionButton.setTag(R.id.login_action, CountdownState(freezeFormat, seconds))
        // Removing a pending tick first keeps only one countdown chain running when this is called
        // again.
        actionButton.removeCallbacks(countdownTask)
        actionButton.postDelayed(countdownTask, 1000)
        verifyCodeSendTxt?.isEnabled = false
        verifyCodeSendTxt?.setTextColor(ActivityHelper.getColor(R.color.login_color_c6c6c6))
    }

}
