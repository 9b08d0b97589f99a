/*
 * Adapts a View click into ItemClickCallback, passing the item bound at creation.
 */
package app.login.list

import android.view.View

class ItemClickListener(private val listener: ItemClickCallback, private val item: Item) : View.OnClickListener {
    override fun onClick(view: View) {
        listener.onItemClick(view, item)
    }
}
