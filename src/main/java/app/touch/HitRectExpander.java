/*
 * Waits for the first layout of a view, then turns the view's hit rect into an enlarged touch area
 * and adds it to a TouchDelegateGroup. The rect from getHitRect is in the parent's coordinates.
 * Each side is widened by its own extra amount, given in dp and converted with
 * ActivityHelper.dp2px. The listener unregisters itself, so each registration adds exactly one
 * ExpandedTouchDelegate.
 */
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

    @Override
    public void onGlobalLayout() {
        // Let's clean up before continuing.
        this.view.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        Rect hitRect = new Rect();
        this.view.getHitRect(hitRect);

        // Top and left are reduced and bottom and right are increased, so positive extras always
        // enlarge the area.
        hitRect.top -= ActivityHelper.dp2px(extraTop);
        hitRect.left -= ActivityHelper.dp2px(extraLeft);
        hitRect.bottom += ActivityHelper.dp2px(extraBottom);
        hitRect.right += ActivityHelper.dp2px(extraRight);

        this.group.delegates.add(new ExpandedTouchDelegate(hitRect, this.view));
    }
}
