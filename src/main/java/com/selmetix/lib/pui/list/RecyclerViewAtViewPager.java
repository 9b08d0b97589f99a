/*
 * A RecyclerView that keeps its parent from taking over a touch gesture unless the finger has
 * moved more sideways than up or down since it went down, so a horizontal swipe can still reach an
 * enclosing pager.
 */
package com.selmetix.lib.pui.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewAtViewPager extends RecyclerView {

    private int startX;
    private int startY;

    public RecyclerViewAtViewPager(@NonNull Context context) {
        super(context);
    }

    public RecyclerViewAtViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewAtViewPager(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * The request travels up through every ancestor ViewGroup, not only the direct parent.
     */
    private void notifyViewPager(boolean b){
        getParent().requestDisallowInterceptTouchEvent(b);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        int action = ev.getAction();

        switch (action){
            case MotionEvent.ACTION_DOWN:
                startX = (int) ev.getX();
                startY = (int) ev.getY();

                /**
                 * 按下屏幕时 通知viewpager 不拦截事件
                 */
                notifyViewPager(true);

                break;
            case MotionEvent.ACTION_MOVE:
                /**
                 * rv判断当前是左右移动还是上下移动
                 */
                int endX = (int) ev.getX();
                int endY = (int) ev.getY();
                /**
                 * 左右滑动时交给viewpager拦截处理，上下滑动时不让viewpager拦截事件
                 */
                if (Math.abs(endX - startX) > Math.abs(endY - startY)) {
                    notifyViewPager(false);
                }else{
                    notifyViewPager(true);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Lifting the finger releases the parent so it may intercept the next gesture.
                notifyViewPager(false);
                break;
            case MotionEvent.ACTION_CANCEL:
                notifyViewPager(false);
                break;
        }
        // The list still receives every event and scrolls as usual.
        return super.dispatchTouchEvent(ev);
    }
}
