package com.selmetix.login.ui.country.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import com.selmetix.login.constant.model.ThemeConfig

/**
 * The A–Z index bar beside the country list: the index letters are drawn one under another, and
 * touching or dragging over a letter selects it (drawn highlighted) and tells the listener.
 */
class WaveSideBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    interface OnLetterSelectedListener {
        fun scrollToLetter(index: Int, letter: String)
    }

    private var indexItems: Array<out String> = emptyArray()
    private var listener: OnLetterSelectedListener? = null
    private var selectedIndex = -1
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, resources.displayMetrics)
    }

    fun setIndexItems(vararg items: String) {
        indexItems = items
        selectedIndex = -1
        requestLayout()
        invalidate()
    }

    fun setOnSelectIndexItemListener(listener: OnLetterSelectedListener?) {
        this.listener = listener
    }

    private val itemHeight: Float
        get() = paint.fontSpacing * 1.4f

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = resolveSize((paint.textSize * 2.5f).toInt() + paddingLeft + paddingRight, widthMeasureSpec)
        val height = resolveSize((itemHeight * indexItems.size).toInt() + paddingTop + paddingBottom, heightMeasureSpec)
        setMeasuredDimension(width, height)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (indexItems.isEmpty()) return
        val top = paddingTop + (height - paddingTop - paddingBottom - itemHeight * indexItems.size) / 2
        val x = paddingLeft + (width - paddingLeft - paddingRight) / 2f
        indexItems.forEachIndexed { index, letter ->
            paint.color = if (index == selectedIndex) ThemeConfig.highLightTxtColor else ThemeConfig.hintPlusTxtColor
            val y = top + itemHeight * index + (itemHeight - paint.ascent() - paint.descent()) / 2
            canvas.drawText(letter, x, y, paint)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (indexItems.isEmpty()) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                val top = paddingTop + (height - paddingTop - paddingBottom - itemHeight * indexItems.size) / 2
                val index = ((event.y - top) / itemHeight).toInt().coerceIn(0, indexItems.size - 1)
                if (index != selectedIndex) {
                    selectedIndex = index
                    invalidate()
                    listener?.scrollToLetter(index, indexItems[index])
                }
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                selectedIndex = -1
                invalidate()
                return true
            }
        }
        return super.onTouchEvent(event)
    }
}
