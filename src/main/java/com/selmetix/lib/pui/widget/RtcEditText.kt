/*
 * Marks whether the latest edit came from the context-menu paste. A paste stamps the time and
 * raises pasted, and any later change more than 300 ms after that stamp lowers it.
 */
package com.selmetix.lib.pui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

class RtcEditText(ctx: Context, attributeSet: AttributeSet? = null) :
    AppCompatEditText(ctx, attributeSet) {

    var lastPasted = 0L
    var pasted = false

    override fun onTextChanged(
        text: CharSequence?,
        start: Int,
        lengthBefore: Int,
        lengthAfter: Int
    ) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        // A change more than 300 ms after the last paste is no longer treated as pasted
        if (System.currentTimeMillis() - lastPasted > 300) {
            pasted = false
        }
    }

    override fun onTextContextMenuItem(id: Int): Boolean {
        // The paste runs inside super, so its own onTextChanged still sees the old stamp. Pasted
        // is raised only afterwards and stays true for changes within 300 ms.
        val handled = super.onTextContextMenuItem(id)
        if (id == android.R.id.paste) {
            lastPasted = System.currentTimeMillis()
            pasted = true
        }
        return handled
    }
}
