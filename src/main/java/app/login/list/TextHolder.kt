/*
 * Holder for plain text rows such as group headers. It sets only the title and attaches no click
 * listener.
 */
package app.login.list

import android.view.View
import android.widget.TextView
import app.ids.ViewIds as LoginIds

class TextHolder(rootView: View) : ItemHolder(rootView) {
    override fun bind(position: Int, item: Item) {
        itemView.findViewById<TextView>(LoginIds.item_txt).also {
            it.text = item.title
        }
    }
}
