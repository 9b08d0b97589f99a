/*
 * Inflates the horizontal icon-toast layout into this FrameLayout when constructed and keeps
 * references to its root, icon and text views. After construction, the `config` setter styles
 * those views and the `content` setter puts text into them. Both setters use views that are
 * assigned in `init`, so they work only on a fully built instance.
 */
package com.example.gradle65app.toast

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.resource.DrawableIds
import app.resource.LayoutIds
import app.resource.ToastColorIds
import app.resource.ViewIds
import app.placeholder.EmptyStub

class WuiToastIconHorizationalView @JvmOverloads constructor(
    val mContext: Context,
    attrs: AttributeSet?,
) : FrameLayout(mContext, attrs) {

    /**
     * The getter always returns null, so reading `config` never shows what was assigned; only the
     * setter's side effects count.
     */
    var config: EmptyStub?
        get() = null
        set(value) {
            // Only the default black style is supported; a given config is rejected
            if (value != null) {
                throw NullPointerException()
            }
            // The value is a drawable resource id, not a color int, and is applied with
            // `setBackgroundResource`.
            val backgroundColor = DrawableIds.wui_toast_bg_black
            val textColor = ContextCompat.getColor(mContext, ToastColorIds.toast_text_black)
            val iconDrawable = ContextCompat.getDrawable(mContext, DrawableIds.wui_icon_check_circle)
            rootLayout.setBackgroundResource(backgroundColor)
            iconView.setImageDrawable(iconDrawable)
            contentTextView.setTextColor(textColor)
        }


    /**
     * The backing field and the text view are kept in step only through this setter, so the
     * initial empty string is never pushed to the view.
     */
    var content: String = ""
        set(value) {
            field = value
            contentTextView.text = value
        }

    private val rootLayout: ConstraintLayout

    private val iconView: ImageView

    private val contentTextView: TextView
    /**
     * `attachToRoot` is true, so the inflated views become children of this view and the
     * `findViewById` calls below can find them.
     */
    init {
        LayoutInflater.from(mContext).inflate(LayoutIds.wui_view_toast_icon_horizational, this, true)
        rootLayout = findViewById(ViewIds.root_toast_horizational)
        iconView = findViewById(ViewIds.iv_icon_horizational)
        contentTextView = findViewById(ViewIds.tv_content)
    }
}
