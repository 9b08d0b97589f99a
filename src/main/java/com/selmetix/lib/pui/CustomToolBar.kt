package com.selmetix.lib.pui

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView

/**
 * TitleBar's title: one centred line, which scrolls as a marquee when marquee is on and the title
 * has focus.
 */
class CustomToolBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val titleView = TextView(context).apply {
        setSingleLine()
        gravity = Gravity.CENTER
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
    }

    init {
        // Room on both sides for the back icon and the right buttons.
        val side = (56 * resources.displayMetrics.density).toInt()
        addView(titleView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER).apply {
            leftMargin = side
            rightMargin = side
        })
    }

    val title: CharSequence?
        get() = titleView.text

    fun setTitleText(title: CharSequence?) {
        titleView.text = title
    }

    fun setTitleTextSize(size: Int) {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size.toFloat())
    }

    fun setTitleTextColor(color: Int) {
        titleView.setTextColor(color)
    }

    fun setMarquee(marquee: Boolean) {
        titleView.ellipsize = if (marquee) TextUtils.TruncateAt.MARQUEE else TextUtils.TruncateAt.END
        titleView.marqueeRepeatLimit = -1
    }

    /** A marquee only runs while its TextView is selected. */
    fun setTitleFocus(focus: Boolean) {
        titleView.isSelected = focus
    }
}
