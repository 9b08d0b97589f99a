/*
 * A text header row that owns selectable children. addChild links each child back to this group,
 * which later makes CheckItemHolder use group listeners for it.
 */
package app.login.list

import com.selmetix.login.R.layout as LayoutRes2

open class GroupItem(type: Int = Item.TYPE_GROUP_SINGLE) : Item() {
    val children = mutableListOf<SelectableItem>()

    init {
        layoutRes = LayoutRes2.login_layout_hide_item_txt_group
        // only group types are taken, anything else keeps the default type
        if (type == TYPE_GROUP_SINGLE || type == TYPE_GROUP_MULTI) {
            this.type = type
        }
        holderFactory = TextHolderFactory
    }

    fun addChild(childItem: SelectableItem) {
        // An item already in the list is skipped, so each child is linked and added once.
        if (!children.contains(childItem)) {
            childItem.group = this
            children.add(childItem)
        }
    }
}
