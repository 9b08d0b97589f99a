/*
 * Builds a vertical list of settings rows from the items a subclass supplies, inflating one view
 * and one holder per item. Each group is flattened so that its children follow its header row
 * directly. items and holders are parallel lists that share one index, and the change callbacks
 * receive that index. A group change rebinds every child row of the group that owns the changed
 * item.
 */
package com.selmetix.login.hidesettings

import android.os.Bundle
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import app.ids.ViewIds as LoginIds
import app.core.login.R.layout as LoginLayouts
import app.login.list.GroupItem
import app.login.list.Item
import app.login.list.ItemEventHandler
import app.login.list.ItemHolder
import app.login.list.SelectableItem

abstract class HideSettingsActivity : FragmentActivity(), ItemEventHandler {
    private lateinit var content_view: LinearLayout
    private val holders: MutableList<ItemHolder> = mutableListOf()
    private val items: MutableList<Item> = mutableListOf()

    abstract fun getItems(): List<Item>

    override fun onItemChanged(n: Int, item: Item) {
        holders[n].bind(n, item)
    }

    override fun onGroupChanged(n: Int, item: Item) {
        val groupItem: Pair<Int, Item>?

        if (item is SelectableItem) {
            // Looks back for the owning group: a GroupItem with the same key, placed before n,
            // whose child span reaches n. For example, a group at 3 with 2 children covers rows 4
            // and 5.
            groupItem = items.withIndex()
                .find { (index, value) -> value.key == item.group?.key && value is GroupItem && index < n && value.children.size + index >= n }
                ?.let { it.index to it.value }
        } else {
            groupItem = null
        }

        // A non-selectable item, or one with no matching group, is treated as the group itself. If
        // it is not a GroupItem, only its own row is rebound.
        val pair = groupItem ?: (n to item)
        val second = pair.second

        if (second is GroupItem) {
            second.children.forEachIndexed { it, childItem ->
                // 跳过 group 占位
                val m = pair.first + it + 1
                holders[m].bind(m, childItem)
            }
        } else {
            holders[n].bind(n, item)
        }
    }

    private fun addItemView(item: Item) {
        LayoutInflater.from(this).inflate(item.layoutRes, null)?.let {
            content_view.addView(it)

            // 创建 ViewHolder
            val holder = item.holderFactory.apply(it)

            // Both lists grow together before n is taken, so n is this row's index in items and in
            // holders alike.
            items.add(item)
            holders.add(holder)

            val n = items.size - 1

            holder.helper = this
            holder.bind(n, item)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(LoginLayouts.logo_activity_hide_settings)
        content_view = findViewById(LoginIds.content_view)

        getItems().forEach { item ->
            addItemView(item)

            if (item is GroupItem) {
                item.children.forEach { child ->
                    addItemView(child)
                }
            }
        }
    }
}
