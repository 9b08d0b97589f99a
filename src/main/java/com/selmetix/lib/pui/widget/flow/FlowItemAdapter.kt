/*
 * Shows a list of strings in a FlowLayout as single-line outlined text chips that use Flexbox
 * layout params, and reports taps by index. onCreateViewHolder builds and styles each chip,
 * onBindViewHolder fills its text and click listener, and getItemCount bounds the positions.
 */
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
    /**
     * Receives the tapped item's position. When null, taps do nothing.
     */
    var cb: Callback2<Int>? = null

    override fun getItemCount(): Int {
        return ActivityHelper.size(datas)
    }

    override fun onBindViewHolder(holder: VH?, position: Int) {
        // Position must lie within datas, so getItemCount has to count the same list that is
        // bound.
        val data = datas[position]
        val itemView = holder?.itemView
        // A null holder or a view that is not a TextView gets no text or listener.
        if (itemView is TextView) {
            itemView.text = data
            itemView.setOnClickListener {
                // Every item passes its own position to the callback.
                cb?.call(position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup): VH {
        val itemView = TextView(parent.context)
        itemView.background = itemView.context.getDrawable(R.drawable.bg_radius_stroke_f8)
        itemView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        itemView.gravity = Gravity.START or Gravity.CENTER_VERTICAL
        itemView.setTextColor(ContextCompat.getColor(itemView.context, R.color.color_33))
        val paddingH = LogUtil.dpToPx(itemView.context, 8f)
        val paddingV = LogUtil.dpToPx(itemView.context, 6f)
        itemView.setPadding(
            paddingH,
            paddingV,
            paddingH,
            paddingV
        )
        itemView.ellipsize = TextUtils.TruncateAt.END
        itemView.maxLines = 1
        val lp = FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Caps the chip width at the screen width minus 30 dp, so a long label ends in an
        // ellipsis. For example, 1080 px minus 90 px at 3x density leaves 990 px.
        lp.maxWidth = ActivityHelper.getScreenWidth() - LogUtil.dpToPx(itemView.context, 30f)
        // Right and bottom margins of 12 dp space the chips from their neighbours and from the
        // next row.
        lp.setMargins(0, 0, LogUtil.dpToPx(itemView.context, 12f), LogUtil.dpToPx(itemView.context, 12f))
        itemView.layoutParams = lp
        return VH(itemView)
    }

    class VH(v: TextView) : FlowLayout.ViewHolder(v)
}
