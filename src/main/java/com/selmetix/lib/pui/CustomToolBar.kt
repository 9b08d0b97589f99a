package com.selmetix.lib.pui

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

/**
 * The middle of TitleBar: an optional logo followed by the title, centred in the bar. The title
 * scrolls as a marquee unless setMarquee(false) is called, which ellipsizes it at the end.
 */
class CustomToolBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RelativeLayout(context, attrs) {

    private val logoView = ImageView(context)
    private val titleView = MarqueeTextView(context)

    init {
        val row = LinearLayout(context)
        row.orientation = LinearLayout.HORIZONTAL
        row.gravity = Gravity.CENTER_VERTICAL
        val size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, resources.displayMetrics).toInt()
        val logoParams = LinearLayout.LayoutParams(size, size)
        logoParams.rightMargin = size / 4
        logoView.visibility = View.GONE
        row.addView(logoView, logoParams)
        titleView.gravity = Gravity.CENTER
        row.addView(titleView, LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        val rowParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
        rowParams.addRule(CENTER_IN_PARENT)
        addView(row, rowParams)
    }

    val title: CharSequence?
        get() = titleView.text

    fun setTitleText(title: CharSequence?) {
        titleView.text = title
    }

    fun setTitleTextSize(size: Int) {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size.toFloat())
    }

    fun setTitleTextColor(@ColorInt color: Int) {
        titleView.setTextColor(color)
    }

    fun setMarquee(isMarquee: Boolean) {
        titleView.ellipsize = if (isMarquee) TextUtils.TruncateAt.MARQUEE else TextUtils.TruncateAt.END
    }

    fun setTitleFocus(isFocus: Boolean) {
        titleView.isSelected = isFocus
    }

    /**
     * A zero res hides the logo; the listener (may be null) handles taps on it.
     */
    fun setLogo(@DrawableRes res: Int, clickListener: OnClickListener?) {
        if (res == 0) {
            logoView.visibility = View.GONE
            return
        }
        logoView.setImageResource(res)
        logoView.visibility = View.VISIBLE
        logoView.setOnClickListener(clickListener)
    }
}
