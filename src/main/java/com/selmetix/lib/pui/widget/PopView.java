/*
 * A RelativeLayout that turns finger drags into small x/y offset callbacks while still letting
 * taps reach its children, and that reports switches between landscape and portrait.
 * onInterceptTouchEvent records where the gesture started and takes over the gesture once the
 * total movement passes touchSlop and a drag listener is set. onTouchEvent then works out the
 * offset of each MOVE from the previous raw position and passes it to the listener. The two
 * methods share the DOWN point and the last position, and UP or CANCEL in onTouchEvent resets
 * both. The view never moves itself; the listener has to apply the offsets.
 */
package com.selmetix.lib.pui.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;

/**
 * 一个可拖拽的View<br/>
 * 没有实现拖动出屏幕的问题
 */
public class PopView extends RelativeLayout {

    /**
     * Last raw position seen by onTouchEvent; (0,0) means nothing has been recorded yet for the
     * current gesture.
     */
    private int x = 0;
    private int y = 0;
    /**
     * Scaled system touch slop in pixels, set by every constructor; since it is public, callers
     * can change the drag threshold.
     */
    public int touchSlop;

    private DragListener mDragListener;
    private OrientationListener mOrientationListener;

    public PopView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (mOrientationListener != null) {
            // Only ORIENTATION_LANDSCAPE gives true; portrait and undefined orientations both give
            // false.
            mOrientationListener.changeScreenToLandscape(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * Raw DOWN position of the gesture, stored during interception; it is the fixed reference for
     * the slop check and the fallback start point for onTouchEvent.
     */
    private int interceptX;
    private int interceptY;

    /**
     * True once the current gesture counts as a drag; returning it from onInterceptTouchEvent
     * sends the rest of the gesture to onTouchEvent.
     */
    private boolean moveEvent;

    // onInterceptTouchEvent 拦截 + onTouchEvent 判断是否 拦截
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 检测DOWN事件，不能拦截,否则子View接收不到点击事件，也不会返回到父View的 onTouchEvent接收MOVE事件
        // 只能 检测移动Move事件 和 松开UP 事件
        int eventAction = ev.getAction();
        switch (eventAction) {
            case MotionEvent.ACTION_DOWN:
                // Cleared on each DOWN so that a finished drag cannot intercept the next gesture.
                moveEvent = false;
                interceptX = (int) ev.getRawX();
                interceptY = (int) ev.getRawY();

                break;
            case MotionEvent.ACTION_MOVE:
                int curX = (int) ev.getRawX();
                int curY = (int) ev.getRawY();
                int moveX = curX - interceptX;
                int moveY = curY - interceptY;


                // The reference point stays at DOWN, so the slop is checked against the total
                // distance, and a slow drag of many small steps is still detected.
                // 移动超过 touchSlop 才视为拖拽, 防误触
                if ((Math.abs(moveX) > touchSlop || Math.abs(moveY) > touchSlop)
                        && mDragListener != null) {
                    // Example: with touchSlop 8 and DOWN at x=100, a MOVE to x=109 gives moveX 9 >
                    // 8, so this is a drag; without a listener nothing is intercepted and the
                    // children keep all events.
                    moveEvent = true;
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (moveEvent) {
                    moveEvent = false;
                    // Intercepting the UP of a drag means the child gets CANCEL in place of UP, so
                    // the drag does not also count as a click on that child.
                    return true;
                }
                break;

        }

        return moveEvent;

    }

    // 处理拖拽
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int eventAction = event.getAction();
        switch (eventAction) {
            case MotionEvent.ACTION_DOWN:

                // DOWN only reaches here when no child consumed it, for example a touch on an
                // empty area of the layout.
                x = (int) event.getRawX();
                y = (int) event.getRawY();

                break;
            case MotionEvent.ACTION_MOVE:
                int curX = (int) event.getRawX();
                int curY = (int) event.getRawY();

                // A (0,0) value means onTouchEvent never saw this gesture's DOWN because a child
                // took it. The DOWN point kept by onInterceptTouchEvent is used instead. A real
                // touch at raw (0,0) also takes this path.
                if (x == 0 && y == 0) {
                    x = interceptX;
                    y = interceptY;
                }

                // The offset is measured from the previous MOVE, not from DOWN: with x=100 and
                // curX=107 the listener gets 7 and x becomes 107.
                int moveX = curX - x;
                int moveY = curY - y;

                x = curX;
                y = curY;

                // 有位移时才回调
                if (Math.abs(moveX) > 0 || Math.abs(moveY) > 0) {

                    if(mDragListener!=null) {
                        mDragListener.drag(moveX, moveY);
                    }
                }

                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Zeroing these lets the (0,0) check above detect the start of the next gesture.
                x = 0;
                y = 0;
                interceptX = 0;
                interceptY = 0;
                break;
        }

        // Consuming every event, DOWN included, keeps MOVE and UP coming to this view for the rest
        // of the gesture.
        return true;
    }

    //===================回调======================//

    /**
     * 拖拽回调
     */
    public void setDragListener(DragListener l) {
        mDragListener = l;
    }

    /**
     * 横竖屏切换回调
     */
    public void setOrientationListener(OrientationListener l) {
        mOrientationListener = l;
    }

    /**
     * Receives pixel offsets since the previous MOVE, not since the start of the drag.
     */
    public interface DragListener {
        void drag(int moveX, int moveY);
    }

    public interface OrientationListener {
        void changeScreenToLandscape(boolean isLandscape);
    }

    //===================回调======================//

    public PopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public PopView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PopView(Context context, AttributeSet attrs, int defStyleAttr,
                   int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

}
