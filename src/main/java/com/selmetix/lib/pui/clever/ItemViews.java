/*
 * Declares view lookup and window attach and detach callbacks for an item view.
 */
package com.selmetix.lib.pui.clever;

import android.view.View;

import androidx.annotation.LayoutRes;

public interface ItemViews {
    View findViewById(@LayoutRes int layoutRes);
    void onDetachedFromWindow();
    void onAttachedToWindow();
}
