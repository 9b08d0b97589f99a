package com.selmetix.lib.pui.widget.flow

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout

/** A wrapping flexbox whose children come from an Adapter: one view per item, in item order. */
class FlowLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FlexboxLayout(context, attrs) {
    init {
        flexWrap = FlexWrap.WRAP
    }

    var adapter: Adapter<*>? = null
        set(value) {
            field = value
            value?.attach(this)
            notifyDataSetChanged()
        }

    /** Rebuilds every child from the adapter. */
    fun notifyDataSetChanged() {
        removeAllViews()
        adapter?.fill(this)
    }

    abstract class Adapter<VH : ViewHolder> {
        private var layout: FlowLayout? = null

        abstract fun getItemCount(): Int
        abstract fun onBindViewHolder(holder: VH?, position: Int)
        abstract fun onCreateViewHolder(parent: ViewGroup): VH

        internal fun attach(flowLayout: FlowLayout) {
            layout = flowLayout
        }

        internal fun fill(parent: FlowLayout) {
            for (position in 0 until getItemCount()) {
                val holder = onCreateViewHolder(parent)
                onBindViewHolder(holder, position)
                parent.addView(holder.itemView)
            }
        }

        fun notifyDataSetChanged() {
            layout?.notifyDataSetChanged()
        }
    }

    open class ViewHolder(val itemView: View)
}
