/*
 * Builds an empty-state panel from view_empty with a text, a tip and an image. The with* methods
 * set each part and return the view so calls chain, and holder wraps a new instance for list use.
 */
package com.selmetix.lib.pui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.selmetix.lib.pui.R
import com.selmetix.lib.pui.clever.BaseCleverHolder
import com.selmetix.lib.pui.clever.CleverHolder

class SimpleEmptyView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    companion object {
        /**
         * Each call creates a new view, so every holder gets its own panel.
         */
        fun holder(context: Context): CleverHolder<*> = BaseCleverHolder<Any>(SimpleEmptyView(context))
    }

    private val tv: TextView
    private val iv: ImageView
    private val tip: TextView

    init {
        View.inflate(context, R.layout.view_empty, this)
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        layoutParams = ViewGroup.LayoutParams(-1, -2)
        tv = findViewById(R.id.tv)
        iv = findViewById(R.id.img)
        tip = findViewById(R.id.tv_tip)
    }

    fun getTv() = tv

    fun getTip() = tip

    fun getIv() = iv

    fun getTextView() = tv

    fun getTextViewTip() = tip

    /**
     * This throws if v has no MarginLayoutParams. The top margin is always set to zero.
     */
    fun setViewMargin(v: View, margin: Int) {
        val params = v.layoutParams
        (params as ViewGroup.MarginLayoutParams).setMargins(margin, 0, margin, margin)
        v.layoutParams = params
    }

    fun withImg(@DrawableRes drawableId: Int) = apply {
        // Zero or negative ids are ignored, leaving the image as the layout set it.
        if (drawableId > 0) {
            iv.setImageResource(drawableId)
            iv.visibility = View.VISIBLE
        }
    }

    fun withText(text: String?) = apply {
        text?.let {
            tv.text = it
        }
    }

    fun withTip(text: String?) = apply {
        text?.let {
            tip.text = it
        }
    }
}
