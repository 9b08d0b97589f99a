/*
 * Runnable that focuses the given view, then asks the input method service to show the soft
 * keyboard for it.
 */
package app.sky.util

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

internal class ShowKeyboardTask(view: View) : Runnable {
    private val view: View = view
    override fun run() {
        view.requestFocus()
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.showSoftInput(view, InputMethodManager.SHOW_FORCED)
    }
}
