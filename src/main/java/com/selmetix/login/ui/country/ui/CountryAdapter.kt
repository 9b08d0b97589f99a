/*
 * Shows a list of SelectCountryCode entries in a list adapter that supports headers. Each data row
 * is a newly built CountryItemView wrapped in an ItemViewHolder. Binding passes the whole entry to
 * that view's bean setter, which draws it. Item ids come from each entry's data id.
 */
package com.selmetix.login.ui.country.ui

import android.content.Context
import android.view.ViewGroup
import login.country.list.ItemViewHolder
import com.selmetix.lib.pui.clever.BaseCleverHolder
import com.selmetix.login.ui.country.data.SelectCountryCode
import com.selmetix.lib.pui.clever.CleverHeaderAdapter

class CountryAdapter(ctx: Context) : CleverHeaderAdapter<SelectCountryCode>(ctx) {

    override fun getItemId(position: Int): Long {
        return mData[position].data.id.toLong()
    }

    /**
     * Width is set to MATCH_PARENT and height to WRAP_CONTENT whether or not the view already had
     * layout params, so every row fills the list width and sizes to its content.
     */
    override fun onCreateDataHolder(parent: ViewGroup, viewType: Int): BaseCleverHolder<*> {
        val itemView = CountryItemView(mContext)
        if (itemView.layoutParams == null) {
            itemView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        } else {
            itemView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            itemView.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        }
        return ItemViewHolder(itemView)
    }

    override fun onBindDataHolder(holder: BaseCleverHolder<*>, position: Int) {
        // Holders of any other type are not bound here.
        if (holder is ItemViewHolder){
            val bean = mData[position]
            (holder.itemView as? CountryItemView)?.bean = bean
        }
    }
}
