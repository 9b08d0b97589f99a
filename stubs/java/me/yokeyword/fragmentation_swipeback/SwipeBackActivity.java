// Stand-in for me.yokeyword fragmentation_swipeback's SwipeBackActivity (not served on Maven Central
// here). Written from the app's calls only: BaseActivity and RtcBaseActivity extend it as an
// AppCompatActivity, MainHybridWebActivity calls setSwipeBackEnable(false), AbsWebBaseActivity
// overrides onBackPressed (left open). The swipe gesture: a horizontal fling from the left edge of the
// window finishes the Activity the way a back press does, unless it was switched off.
package me.yokeyword.fragmentation_swipeback;

import android.view.MotionEvent;

import androidx.appcompat.app.AppCompatActivity;

public class SwipeBackActivity extends AppCompatActivity {

    private boolean swipeBackEnable = true;
    private float downX = -1f;
    private float downY;

    public void setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (swipeBackEnable) {
            float edge = 20 * getResources().getDisplayMetrics().density;
            float minSwipe = getResources().getDisplayMetrics().widthPixels / 3f;
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX() <= edge ? ev.getX() : -1f;
                    downY = ev.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    if (downX >= 0 && ev.getX() - downX >= minSwipe
                            && Math.abs(ev.getY() - downY) < ev.getX() - downX) {
                        downX = -1f;
                        onBackPressed();
                        return true;
                    }
                    downX = -1f;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    downX = -1f;
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
