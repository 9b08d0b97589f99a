package com.selmetix.util.globalalertmanager

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import app.alert.IGlobalAlertView

/**
 * The top-of-screen card that GlobalAlertManager adds to each resumed window's decor view: one
 * line of message text on a rounded white card.
 */
class CardAlertView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), IGlobalAlertView {

    private fun dp(value: Int): Int = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), resources.displayMetrics).toInt()

    private val messageView = TextView(context).apply {
        setTextColor(Color.BLACK)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        maxLines = 2
        gravity = Gravity.CENTER_VERTICAL
    }

    /** A fixed height, so the manager can slide the card fully above the window's top edge. */
    override val layoutConfig: LayoutParams = LayoutParams(LayoutParams.MATCH_PARENT, dp(64), Gravity.TOP).apply {
        topMargin = dp(32)
        leftMargin = dp(12)
        rightMargin = dp(12)
    }

    init {
        background = GradientDrawable().apply {
            setColor(Color.WHITE)
            cornerRadius = dp(8).toFloat()
        }
        elevation = dp(4).toFloat()
        setPadding(dp(16), 0, dp(16), 0)
        addView(messageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        visibility = GONE
    }

    fun setupMessage(message: String) {
        messageView.text = message
    }
}
