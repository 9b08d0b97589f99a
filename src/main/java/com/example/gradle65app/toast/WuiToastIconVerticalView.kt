/*
 * Inflates the vertical icon-toast layout into this FrameLayout and caches its root, icon and text
 * views. The `config` setter applies the black background, text color and check-circle icon, and
 * the `content` setter shows the given text. The setters depend on views looked up in `init`, so
 * they can only be used after construction.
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

class WuiToastIconVerticalView @JvmOverloads constructor(
    val mContext: Context,
    attrs: AttributeSet?,
) : FrameLayout(mContext, attrs) {

    /**
     * Reading always yields null no matter what was set; styling happens only as a side effect of
     * assignment.
     */
    var config: EmptyStub?
        get() = null
        set(value) {
            // Only the default black style is supported; a given config is rejected
            if (value != null) {
                throw NullPointerException()
            }
            // This holds a drawable id, which `setBackgroundResource` below expects.
            val backgroundColor = DrawableIds.wui_toast_bg_black
            val textColor = ContextCompat.getColor(mContext, ToastColorIds.toast_text_black)
            val iconDrawable = ContextCompat.getDrawable(mContext, DrawableIds.wui_icon_check_circle)
            rootLayout.setBackgroundResource(backgroundColor)
            iconView.setImageDrawable(iconDrawable)
            contentTextView.setTextColor(textColor)
        }


    /**
     * Text reaches the view only on assignment; the empty default is not written at construction.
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
     * Inflation attaches the layout to this view, so the root and icon lookups resolve among its
     * children.
     */
    init {
        LayoutInflater.from(mContext).inflate(LayoutIds.wui_view_toast_icon_vertical, this, true)
        rootLayout = findViewById(ViewIds.root_toast_vertical)
        iconView = findViewById(ViewIds.iv_icon_vertical)
        contentTextView = findViewById(ViewIds.tv_content)
    }
}
