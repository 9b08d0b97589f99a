/*
 * Builds a TextHolder for each view; GroupItem uses it as its holder factory.
 */
package app.login.list

import android.view.View
import app.callback3.Transformer

object TextHolderFactory : Transformer<View, ItemHolder> {
    override fun apply(view: View) = TextHolder(view)
}
