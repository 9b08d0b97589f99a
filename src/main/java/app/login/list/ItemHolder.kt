/*
 * Base RecyclerView holder that fills its row in bind.
 */
package app.login.list

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class ItemHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
    abstract fun bind(position: Int, item: Item)
    /**
     * Must be assigned before a group checkbox toggles, since GroupCheckListener reads it.
     */
    lateinit var helper: ItemEventHandler
}
