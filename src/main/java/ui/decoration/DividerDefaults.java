/*
 * Static default for a divider ColorProvider: for any position and parent the background color is
 * 0, which as a ColorInt is fully transparent.
 */
package ui.decoration;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.RecyclerView;

import com.selmetix.lib.pui.itemdecoration.FlexibleDividerDecoration;

public final class DividerDefaults {
    @ColorInt
    public static int dividerBackgroundColor(FlexibleDividerDecoration.ColorProvider provider, int position, RecyclerView parent) {
        return 0;
    }
}
