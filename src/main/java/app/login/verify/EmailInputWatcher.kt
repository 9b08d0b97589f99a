/*
 * Saves the email field's current text in LiteCache under "email_number" on every edit, after the
 * base watcher has handled the change.
 */
package app.login.verify

import android.widget.EditText
import com.selmetix.util.LiteCache

class EmailInputWatcher(text: EditText) : TextWatcherBase(25, text) {
    override fun onTextChanged(
        s: CharSequence?,
        start: Int,
        before: Int,
        count: Int
    ) {
        super.onTextChanged(s, start, before, count)
        LiteCache.saveCache(
            "email_number",
            s.toString()
        )
    }
}
