/*
 * Throws a NullPointerException whenever a list item is clicked, so the click handler crashes the
 * app.
 */
package app.entry.devtools

import android.view.View
import app.login.list.Item
import app.login.list.ItemClickCallback

class DebugCrashListener : ItemClickCallback {
    override fun onItemClick(view: View, item: Item) {
        throw NullPointerException("test")
    }
}
