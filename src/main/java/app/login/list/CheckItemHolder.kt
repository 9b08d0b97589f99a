/*
 * Binds a CheckItem row: it sets the label, restores the checked state and attaches a listener.
 * The listener is group-aware when the item has a group, and a single-item listener otherwise.
 * Items that are not CheckItem are left unbound.
 */
package app.login.list

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import app.ids.ViewIds as LoginIds

class CheckItemHolder(rootView: View) : ItemHolder(rootView) {
    override fun bind(position: Int, item: Item) {
        if (item is CheckItem) {
            itemView.findViewById<TextView>(LoginIds.item_txt).also {
                it.text = item.title
            }
            itemView.findViewById<CheckBox>(LoginIds.checkbox_item).also { box ->
                box.setOnCheckedChangeListener(null)
                box.isChecked = item.checked
                item.group.run {
                    if (this != null) {
                        // Children of a group use the group's click provider, not their own. If it
                        // yields nothing, the box keeps no listener.
                        clickListener?.get()?.apply {
                            box.setOnCheckedChangeListener(GroupCheckListener(item = item, holder = this@CheckItemHolder, position = position, listener = this))
                        }
                    } else {
                        item.clickListener?.get()?.apply {
                            box.setOnCheckedChangeListener(SingleCheckListener(item, this))
                        }
                    }
                }
            }
        }
    }
}
