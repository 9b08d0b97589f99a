/*
 * Receives clicks and checkbox toggles from list rows, together with the view and its item.
 */
package app.login.list

import android.view.View

interface ItemClickCallback {
    fun onItemClick(view: View, item: Item)
}
