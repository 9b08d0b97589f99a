package app.sky.util

import android.app.Activity
import android.graphics.Rect
import android.view.ViewTreeObserver

/**
 * Watches the activity's content for the soft keyboard: when the visible frame shrinks by more than
 * a quarter of the root height the keyboard is taken as shown (its height reported), else hidden.
 */
class KeyboardWatcher(activity: Activity?) : ViewTreeObserver.OnGlobalLayoutListener {

    interface Listener {
        fun onKeyboardHidden()
        fun onKeyboardHeightChanged(keyboardHeight: Int)
    }

    val listeners: MutableList<Listener> = ArrayList()
    private val rootView = activity?.window?.decorView
    private var lastHeight = 0

    init {
        rootView?.viewTreeObserver?.addOnGlobalLayoutListener(this)
    }

    override fun onGlobalLayout() {
        val root = rootView ?: return
        val frame = Rect()
        root.getWindowVisibleDisplayFrame(frame)
        val keyboardHeight = root.height - frame.bottom
        val height = if (keyboardHeight > root.height / 4) keyboardHeight else 0
        if (height == lastHeight) return
        lastHeight = height
        for (listener in ArrayList(listeners)) {
            if (height == 0) listener.onKeyboardHidden() else listener.onKeyboardHeightChanged(height)
        }
    }
}
