/*
 * An Item drawn as a text button, with TYPE_BUTTON and the button layout and holder factory.
 */
package app.login.list

import com.selmetix.login.R.layout as LayoutRes2

open class ButtonItem : Item() {
    init {
        layoutRes = LayoutRes2.login_layout_hide_item_txtbtn
        type = TYPE_BUTTON
        holderFactory = ButtonHolderFactory
    }
}
