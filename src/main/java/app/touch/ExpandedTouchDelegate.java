/*
 * Forwards a gesture to the delegate view when it starts inside hitRect, recentring each forwarded
 * event on the view's middle. The pressedInside field carries the ACTION_DOWN decision across the
 * later events of the same gesture. A margin of touch slop around hitRect stays valid, and any
 * point beyond it is moved off the view so the view sees the pointer leave.
 */
package app.touch;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewConfiguration;

public class ExpandedTouchDelegate extends TouchDelegate {
    public int touchSlop;

    public Rect hitRect;
    public Rect expandedRect;
    public boolean pressedInside;
    public View delegateView;

    public ExpandedTouchDelegate(Rect hitRect, View delegateView) {
        super(hitRect, delegateView);
        this.hitRect = hitRect;
        touchSlop = ViewConfiguration.get(delegateView.getContext()).getScaledTouchSlop();
        expandedRect = new Rect(hitRect);
        // A negative inset grows the rect on every side. With a slop of 8, a rect of (0,0,100,50)
        // becomes (-8,-8,108,58).
        expandedRect.inset(-touchSlop, -touchSlop);
        this.delegateView = delegateView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;

        int x = (int) event.getX();
        int y = (int) event.getY();

        int action = event.getActionMasked();

        boolean validate = true;

        switch(action) {
            case MotionEvent.ACTION_DOWN:
                // Only ACTION_DOWN decides whether the gesture is captured. The later actions just
                // reuse this result.
                handled = pressedInside = hitRect.contains(x, y);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                handled = pressedInside;
                if (handled) {
                    validate = expandedRect.contains(x, y);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                handled = pressedInside;
                // The cancel is still forwarded once if the gesture was captured, then the state
                // is cleared for the next gesture.
                pressedInside = false;
                break;
        }

        if (handled) {
            View view = this.delegateView;

            if (validate) {
                // The view always gets its own centre, so a press anywhere in the enlarged area
                // counts as inside it.
                event.setLocation(view.getWidth() / 2, view.getHeight() / 2);
            } else {
                // Move the event outside the delegate view so it is treated as leaving it.
                event.setLocation(-(touchSlop * 2), -(touchSlop * 2));
            }

            // The delegate view's answer replaces the local result, so an event the view rejects
            // returns false.
            handled = view.dispatchTouchEvent(event);
        }

        return handled;
    }
}
