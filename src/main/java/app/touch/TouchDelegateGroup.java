/*
 * Offers each touch event to every ExpandedTouchDelegate in its list, in order. It returns true if
 * any of them handled the event. The superclass is built with an empty rect and its onTouchEvent
 * is overridden, so only the listed delegates act.
 */
package app.touch;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TouchDelegateGroup extends ExpandedTouchDelegate {

    public List<ExpandedTouchDelegate> delegates = new ArrayList<>(8);

    public TouchDelegateGroup(@NonNull View delegateView) {
        super(new Rect(), delegateView);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float eventX = event.getX();
        float eventY = event.getY();

        boolean handled = false;

        Iterator<ExpandedTouchDelegate> iterator = this.delegates.iterator();

        while (iterator.hasNext()) {
            ExpandedTouchDelegate delegate = iterator.next();
            // Each delegate rewrites the event location, so the original coordinates are restored
            // before every call.
            event.setLocation(eventX, eventY);

            // The handled flag is never reset to false, so the result is an OR over all delegates.
            // Every delegate is still called, even after one has handled the event.
            boolean wasHandled = handled;
            handled = delegate.onTouchEvent(event);
            if (handled) continue;

            handled = wasHandled;
        }

        return handled;
    }
}
