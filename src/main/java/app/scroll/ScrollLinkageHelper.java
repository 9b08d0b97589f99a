/*
 * Adapts one scrollable view for nested-scroll linkage. It reports whether that view can scroll
 * further, hit-tests a touch point to find the scrollable child under it, shifts header, footer
 * and root views by a pull offset, and replays fling distances as scroll steps. prepareFling and
 * onAnimationUpdate share lastOffset: prepareFling seeds it and hands this object back as the
 * animator listener, and then each frame scrolls by the change since the previous frame.
 * topEnabled and bottomEnabled let callers switch either boundary check off regardless of the
 * view's real position.
 */
package app.scroll;

import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import app.scroll.api.NestedScrollChild;
import app.scroll.listener.OffsetListener;
import app.scroll.boundary.ScrollChecker;
import com.scwang.smart.refresh.layout.util.SmartUtil;

public class ScrollLinkageHelper implements NestedScrollChild, OffsetListener, ValueAnimator.AnimatorUpdateListener {
    public View rootView;
    public View scrollView;
    public View targetView;

    public View headerView;
    public View footerView;

    public int lastOffset = 0;

    public boolean topEnabled = true;
    public boolean bottomEnabled = true;

    public ScrollChecker scrollChecker = new ScrollChecker();

    /**
     * All three view references start as the wrapped view; rootView is the one translated and
     * searched for header and footer ids, and targetView is the one the boundary checks inspect.
     */
    public ScrollLinkageHelper(@NonNull View nestedScrollingChild) {
        scrollView = nestedScrollingChild;
        rootView = scrollView;
        targetView = scrollView;
    }

    @Override
    public boolean canScrollUp() {
        return topEnabled && scrollChecker.canScrollUp(targetView);
    }

    @Override
    public boolean canScrollDown() {
        return bottomEnabled && scrollChecker.canScrollDown(targetView);
    }

    /**
     * Children are tested from last to first, so the child drawn on top wins and the first hit
     * ends the search; defaultTargetView is returned when nothing is hit or when parentView is not
     * a ViewGroup.
     */
    public View findTargetChild(View parentView, PointF pointF, View defaultTargetView) {
        View targetView;

        if (parentView instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) parentView;

            int count = viewGroup.getChildCount();
            targetView = defaultTargetView;

            PointF pt = new PointF();
            while (count > 0) {
                count--;
                View childView = viewGroup.getChildAt(count);

                if (SmartUtil.isTransformedTouchPointInView(viewGroup, childView, pointF.x, pointF.y, pt)) {
                    // Descend into pagers and non-scrollable containers to find the real target
                    if (childView instanceof ViewPager || !SmartUtil.isScrollableView(childView)) {
                        // pt holds the offset SmartUtil computed for the child, so the point is
                        // shifted into the child's coordinates for the recursive search and
                        // shifted back afterwards, leaving the caller's PointF unchanged.
                        pointF.offset(pt.x, pt.y);
                        targetView =  findTargetChild(childView, pointF, defaultTargetView);
                        pointF.offset(-pt.x, -pt.y);
                    } else {
                        targetView = childView;
                    }

                    break;
                }
            }
        } else{
            targetView = defaultTargetView;
        }

        return targetView;
    }

    /**
     * 处理Header和Footer和Scroller
     *
     * @param offset       偏移量
     * @param headerViewId 头布局ID
     * @param footerViewId 脚布局ID
     */
    public void offsetHeaderFooter(int offset, int headerViewId, int footerViewId) {
        View headerView = null;
        View footerView = null;

        // Set when either the header or the footer took the offset; in that case the root is held
        // at 0 instead of moving.
        boolean canKeepHeaderStatic = false;
        // An id of -1 means no view of that kind is looked up.
        if (headerViewId != -1) {
            headerView = rootView.findViewById(headerViewId);
            if (headerView != null) {
                if (offset > 0) {
                    headerView.setTranslationY(offset);
                    canKeepHeaderStatic = true;
                } else if (headerView.getTranslationY() > 0) {
                    headerView.setTranslationY(0);
                }
            }
        }

        if (footerViewId != -1) {
            footerView = rootView.findViewById(footerViewId);
            if (footerView != null) {
                if (offset < 0) {
                    footerView.setTranslationY(offset);
                    canKeepHeaderStatic = true;
                } else if (footerView.getTranslationY() < 0) {
                    footerView.setTranslationY(0);
                }
            }
        }

        if (!canKeepHeaderStatic) {
            rootView.setTranslationY(offset);
        } else {
            rootView.setTranslationY(0);
        }

        // The headerView and footerView fields are separate from the locals above and get clamped
        // shares of the offset: offset 30 gives header 30 and footer 0, and offset -20 gives
        // header 0 and footer -20.
        if (this.headerView != null) {
            this.headerView.setTranslationY(Math.max(0, offset));
        }

        if (this.footerView != null) {
            this.footerView.setTranslationY(Math.min(0, offset));
        }
    }

    public ValueAnimator.AnimatorUpdateListener prepareFling(int distance) {
        if (scrollView != null) {
            // A negative distance needs room to scroll down (direction 1) and a positive one room
            // to scroll up (direction -1); a zero distance or a blocked direction returns null, so
            // no listener is attached.
            if (distance != 0 && ((distance < 0 && scrollView.canScrollVertically(1)) || (distance > 0 && scrollView.canScrollVertically(-1)))) {
                lastOffset = distance;
                return this;
            }
        }

        return null;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must yield Integer values; this cast sits outside the try, so any other
        // type throws to the caller.
        int animateValue = (Integer) animation.getAnimatedValue();
        try {
            // Example: lastOffset -100 and a frame value of -60 with scaleY 1 give delta 40, a
            // 40-pixel scroll; the int cast drops any fraction on each frame.
            float delta = (animateValue - lastOffset) * scrollView.getScaleY();
            // List views move their items with scrollListBy, while other views shift their own
            // scroll position.
            if (scrollView instanceof AbsListView) {
                ((AbsListView)scrollView).scrollListBy((int) delta);
            } else {
                scrollView.scrollBy(0, (int) delta);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Updated even when scrolling threw, so the next frame's delta is measured from this
        // value.
        lastOffset = animateValue;
    }
}
