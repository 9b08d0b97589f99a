/*
 * Listener for checkboxes outside any group: it stores the new checked state on the CheckItem,
 * then reports the toggle to the callback.
 */
package app.login.list

import android.widget.CompoundButton

class SingleCheckListener(val item: Item, private val listener: ItemClickCallback) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        (item as CheckItem).checked = isChecked
        listener.onItemClick(button, item)
    }
}
