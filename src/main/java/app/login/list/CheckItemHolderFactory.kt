/*
 * Builds a CheckItemHolder for each view; CheckItem uses it.
 */
package app.login.list

import android.view.View
import app.callback3.Transformer

object CheckItemHolderFactory : Transformer<View, ItemHolder> {
    override fun apply(view: View) = CheckItemHolder(view)
}
