/*
 * Runnable that slides a card alert up and out of view by the given offset over 300 ms, but only
 * while its deadline is still ahead and the view is attached to a window.
 */
package app.alert

import com.selmetix.util.globalalertmanager.CardAlertView

class CardAlertSlideTask(
        private val deadline:Long,
        private val view: CardAlertView,
        private val offset: Float
) :Runnable{
    override fun run() {
        if(deadline > System.currentTimeMillis()) {
            if(view.isAttachedToWindow()) {
                view.animate().setDuration(300).translationY(-offset).start()
            }
        }
    }

}
