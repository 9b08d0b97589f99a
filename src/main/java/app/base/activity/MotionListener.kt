/*
 * Receives each touch event that TouchDispatcher forwards on the main thread.
 */
package app.base.activity

import android.view.MotionEvent

interface MotionListener {
    fun onMotionEvent(ev: MotionEvent)
}
