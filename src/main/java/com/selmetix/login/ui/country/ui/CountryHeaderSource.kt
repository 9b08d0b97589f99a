package com.selmetix.login.ui.country.ui

import android.util.TypedValue
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selmetix.login.constant.model.ThemeConfig
import com.selmetix.login.ui.country.data.SelectCountryCode
import login.stickyheader.StickyHeaderAdapter

/**
 * Sticky headers of the country list: the pinned entries at the top share the header "#", the
 * others are grouped by the first letter of their English name.
 */
class CountryHeaderSource(private val countries: List<SelectCountryCode>, private val pinnedSize: Int) :
    StickyHeaderAdapter<CountryHeaderSource.HeaderHolder> {

    class HeaderHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    private fun letterAt(position: Int): String =
        if (position < pinnedSize) "#" else countries[position].data.regionEn.first().uppercaseChar().toString()

    override fun getHeaderId(position: Int): Long = letterAt(position)[0].code.toLong()

    override fun onCreateViewHolder(parent: ViewGroup, position: Int): HeaderHolder {
        val textView = TextView(parent.context)
        val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, parent.resources.displayMetrics).toInt()
        textView.setPadding(padding * 2, padding / 2, padding, padding / 2)
        textView.setBackgroundColor(ThemeConfig.bgColor)
        textView.setTextColor(ThemeConfig.hintPlusTxtColor)
        textView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return HeaderHolder(textView)
    }

    override fun onBindViewHolder(holder: HeaderHolder, position: Int) {
        holder.textView.text = letterAt(position)
    }
}
