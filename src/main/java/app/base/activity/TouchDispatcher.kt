/*
 * Forwards each touch event, in registration order, to every MotionListener in the shared list
 * that AddListenerTask fills without duplicates.
 */
package app.base.activity

import android.view.MotionEvent
import androidx.annotation.MainThread

object TouchDispatcher {
    val listeners = mutableListOf<MotionListener>()
    @MainThread
    fun dispatchTouch(event: MotionEvent) {
        val iterator = listeners.iterator()
        while (iterator.hasNext()){
            val listener = iterator.next()
            listener.onMotionEvent(event)
        }
    }
}
