/*
 * Handles toggles of a checkbox whose CheckItem belongs to a group. In single-choice groups,
 * checking keeps only the child with the clicked key checked, refreshes the group through the
 * holder's helper and reports the click. Any other group type stores the new state on the item,
 * refreshes that row and reports it. The item must be a CheckItem with a group set.
 */
package app.login.list

import android.widget.CompoundButton

class GroupCheckListener(val item: Item, val holder: CheckItemHolder, private val position: Int, private val listener: ItemClickCallback) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        item as CheckItem
        item.group.run {
            when (this!!.type) {
                Item.TYPE_GROUP_SINGLE -> if (isChecked) {
                    item.checked = true
                    // single choice: only the clicked child stays checked
                    children.forEach {
                        it.checked = it.key == item.key
                    }
                    holder.helper.onGroupChanged(position, item)
                    listener.onItemClick(button, item)
                } else {
                    // Unchecking in a single-choice group changes no model state and reports
                    // nothing; it only asks the helper to refresh the group.
                    holder.helper.onGroupChanged(position, item)
                }
                else -> {
                    item.checked = isChecked
                    holder.helper.onItemChanged(position, item)
                    listener.onItemClick(button, item)
                }
            }
        }
    }
}
