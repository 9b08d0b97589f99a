/*
 * Base model for a list row. It holds the title and type code, the layout and holder factory used
 * to build its view holder, an optional click provider, and a key.
 */
package app.login.list

import android.view.View
import androidx.annotation.LayoutRes
import app.callback3.Transformer
import app.screen.Provider

open class Item {
    var title: CharSequence? = null
    var type = 0;
    /**
     * Subclasses set this in init; reading it before it is set throws.
     */
    lateinit var holderFactory: Transformer<View, ItemHolder>
    @LayoutRes
    var layoutRes = 0
    var clickListener: Provider<ItemClickCallback>? = null
    /**
     * Single-choice groups compare this key to decide which child stays checked.
     */
    var key:String = ""

    companion object {
        const val TYPE_BUTTON = 0
        const val TYPE_CHECKBOX = 2
        const val TYPE_GROUP_SINGLE = 10
        const val TYPE_GROUP_MULTI = 11
    }
}
