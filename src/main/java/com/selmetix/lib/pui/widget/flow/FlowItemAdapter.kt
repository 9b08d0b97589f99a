package com.selmetix.lib.pui.widget.flow

import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.callback4.Callback2
import app.login.util.LogUtil
import com.google.android.flexbox.FlexboxLayout
import com.selmetix.lib.pui.R
import app.helper.ActivityHelper

class FlowItemAdapter : FlowLayout.Adapter<FlowItemAdapter.VH>() {
    var datas: List<String> = emptyList()
    var cb: Callback2<Int>? = null

    override fun getItemCount(): Int {
        return ActivityHelper.size(datas)
    }

    override fun onBindViewHolder(holder: VH?, position: Int) {
        // Throws if position is outside datas.
        val data = datas[position]
        val itemView0 = holder?.itemView
        // A null holder or a view other than TextView is left unbound.
        if (itemView0 is TextView) {
            itemView0.text = data
            itemView0.setOnClickListener {
                // Every item passes its own position to the callback.
                cb?.call(position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup): VH {
        val itemView0 = TextView(parent.context)
        itemView0.background = itemView0.context.getDrawable(R.drawable.bg_radius_stroke_f8)
        itemView0.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        itemView0.gravity = Gravity.START or Gravity.CENTER_VERTICAL
        itemView0.setTextColor(ContextCompat.getColor(itemView0.context, R.color.color_33))
        val padding = LogUtil.dpToPx(itemView0.context, 8f)
        val padding2 = LogUtil.dpToPx(itemView0.context, 6f)
        itemView0.setPadding(
            padding,
            padding2,
            padding,
            padding2
        )
        itemView0.ellipsize = TextUtils.TruncateAt.END
        itemView0.maxLines = 1
        val lp = FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Caps the item at screen width minus 30dp; with one line and end ellipsis, longer text is
        // cut off.
        lp.maxWidth = ActivityHelper.getScreenWidth() - LogUtil.dpToPx(itemView0.context, 30f)
        // Right and bottom 12dp margins give the gap between items and between rows.
        lp.setMargins(0, 0, LogUtil.dpToPx(itemView0.context, 12f), LogUtil.dpToPx(itemView0.context, 12f))
        itemView0.layoutParams = lp
        return VH(itemView0)
    }

    class VH(v: TextView) : FlowLayout.ViewHolder(v)
}
