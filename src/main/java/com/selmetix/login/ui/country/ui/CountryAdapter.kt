package com.selmetix.login.ui.country.ui

import android.content.Context
import android.view.ViewGroup
import login.country.list.ItemViewHolder
import app.login.holder.DefaultViewHolder
import com.selmetix.login.ui.country.data.SelectCountryCode
import com.selmetix.login.ui.country.ui.clever.CleverHeaderAdapter

class CountryAdapter(ctx: Context) : CleverHeaderAdapter<SelectCountryCode>(ctx) {

    override fun getItemId(position: Int): Long {
        return items[position].data.id
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DefaultViewHolder<*> {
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

    override fun onBindViewHolder(holder: DefaultViewHolder<*>, position: Int) {
        if (holder is ItemViewHolder){
            val bean = items[position]
            (holder.itemView as? CountryItemView)?.bean = bean
        }
    }
}
