/*
 * Forwards a click to the wrapped listener only when DuplicateTapGuard does not flag it as a
 * duplicate tap.
 */
package app.login.verify

import android.view.View
import app.util2.DuplicateTapGuard

/**
 * 防抖点击监听器，防止重复点击
 */
class DebouncedClickListener(
    private val delegate: View.OnClickListener
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (!DuplicateTapGuard.isDuplicateTap(-1, 3000)) {
            delegate.onClick(v)
        }
    }
}
