/*
 * Builds a ButtonHolder for each inflated view; ButtonItem uses it.
 */
package app.login.list

import android.view.View
import app.callback3.Transformer

object ButtonHolderFactory : Transformer<View, ItemHolder> {
    override fun apply(view: View) = ButtonHolder(view)
}
