/*
 * Provides a single-line text view that by default scrolls its text as an endlessly repeating
 * marquee at 16 dip, or cuts it off with an ellipsis at 14 dip when isMarquee is false; only the
 * code-only constructor can choose the second mode, since both attribute constructors pass true.
 */
package com.selmetix.lib.pui

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView

class MarqueeTextView : AppCompatTextView {

    @JvmOverloads
    constructor(context: Context, isMarquee: Boolean = true) : super(context) {
        init(isMarquee)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(true)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init(true)
    }

    private fun init(isMarquee: Boolean) {
        if (isMarquee) {
            ellipsize = TextUtils.TruncateAt.MARQUEE
            marqueeRepeatLimit = -1
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        } else {
            ellipsize = TextUtils.TruncateAt.END
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        }
        maxLines = 1
        setSingleLine()
        this.isFocusableInTouchMode = true
        this.isFocusable = true
    }

    /**
     * Always reporting focus lets the marquee animate without the view actually holding focus.
     */
    override fun isFocused(): Boolean {
        return true
    }

}
