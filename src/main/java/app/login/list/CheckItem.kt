/*
 * A SelectableItem drawn as a labelled checkbox, with TYPE_CHECKBOX and CheckItemHolderFactory.
 */
package app.login.list

import com.selmetix.login.R.layout as LayoutRes2

open class CheckItem : SelectableItem() {
    init {
        layoutRes = LayoutRes2.login_layout_hide_item_checbox
        type = TYPE_CHECKBOX
        holderFactory = CheckItemHolderFactory
    }
}
