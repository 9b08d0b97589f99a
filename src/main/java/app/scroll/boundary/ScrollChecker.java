package app.scroll.boundary;

import android.view.View;

/**
 * Whether a view can still scroll toward its top (up) or toward its bottom (down).
 */
public class ScrollChecker {

    public boolean canScrollUp(View view) {
        return view.canScrollVertically(-1);
    }

    public boolean canScrollDown(View view) {
        return view.canScrollVertically(1);
    }
}
