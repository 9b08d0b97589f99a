package com.selmetix.lib.pui.itemdecoration;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.RecyclerView;

import ui.decoration.DividerDefaults;

/**
 * A divider decoration for RecyclerView; ColorProvider gives the colours of its dividers.
 */
public abstract class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {

    public interface ColorProvider {
        /**
         * The background behind the divider at position; DividerDefaults holds the default body.
         */
        @ColorInt
        default int dividerBackgroundColor(int position, RecyclerView parent) {
            return DividerDefaults.dividerBackgroundColor(this, position, parent);
        }
    }
}
