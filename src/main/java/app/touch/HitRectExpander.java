package app.touch;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import app.helper.ActivityHelper;

public class HitRectExpander implements ViewTreeObserver.OnGlobalLayoutListener {

    public final int extraBottom;
    public final int extraLeft;
    public final int extraTop;
    public final int extraRight;

    public final View view;
    public final TouchDelegateGroup group;

    public HitRectExpander(TouchDelegateGroup group, View view, int extraTop, int extraLeft, int extraBottom, int extraRight) {
        this.group = group;
        this.view = view;
        this.extraTop = extraTop;
        this.extraLeft = extraLeft;
        this.extraBottom = extraBottom;
        this.extraRight = extraRight;
    }

    /**
     * Removing itself makes this run once. Later layouts add no duplicates, and they also never
     * update the rectangle.
     */
    @Override
    public void onGlobalLayout() {
        // Let's clean up before continuing.
        this.view.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        Rect hitRect = new Rect();
        // The hit rect is in the parent's coordinates, so touch events must reach the group in
        // those coordinates.
        this.view.getHitRect(hitRect);

        // The extras are in dp, and each side is converted separately. Top and left subtract so
        // that every side grows outward.
        hitRect.top -= ActivityHelper.dpToPx(extraTop);
        hitRect.left -= ActivityHelper.dpToPx(extraLeft);
        hitRect.bottom += ActivityHelper.dpToPx(extraBottom);
        hitRect.right += ActivityHelper.dpToPx(extraRight);

        this.group.delegates.add(new ExpandedTouchDelegate(hitRect, this.view));
    }
}
