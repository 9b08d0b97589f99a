/*
 * A single-line text view with two modes. In marquee mode it scrolls overflowing text endlessly at
 * 16dp. Otherwise it cuts text off with an end ellipsis at 14dp. Only the programmatic constructor
 * can pick ellipsis mode; the XML constructors always use marquee.
 */
package com.selmetix.login.ui.widget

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

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        init(true)
    }

    fun init(isMarquee: Boolean) {
        if (isMarquee) {
            ellipsize = TextUtils.TruncateAt.MARQUEE
            // -1 tells TextView to repeat the marquee forever.
            marqueeRepeatLimit = -1
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        } else {
            ellipsize = TextUtils.TruncateAt.END
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        }
        maxLines = 1
        isSingleLine = true
        isFocusableInTouchMode = true
        isFocusable = true
    }

    /**
     * A marquee scrolls only while its view reports focus. Always returning true keeps it moving
     * without real focus, in either mode.
     */
    override fun isFocused(): Boolean {
        return true
    }
}
