/*
 * Binds a button row: it shows the item title and sends clicks to the callback supplied by the
 * item's provider.
 */
package app.login.list

import android.view.View
import android.widget.Button
import app.ids.ViewIds as LoginIds
import app.screen.Provider

class ButtonHolder(rootView: View) : ItemHolder(rootView) {
    override fun bind(position: Int, item: Item) {
        itemView.findViewById<Button>(LoginIds.item_btn).also { btn: Button ->
            btn.text = item.title
            // The holder is reused, so the old listener is cleared first. Otherwise a null
            // provider or callback would leave the previous item's click active.
            btn.setOnClickListener(null)
            item.clickListener?.let { listener: Provider<ItemClickCallback> ->
                listener.get()?.run {
                    btn.setOnClickListener(ItemClickListener(this, item))
                }
            }
        }
    }

}
