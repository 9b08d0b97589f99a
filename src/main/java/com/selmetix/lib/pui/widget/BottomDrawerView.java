/*
 * A vertical LinearLayout that slides along Y: opening animates translationY to 0, and closing
 * animates it to the measured height of the last child, each over 300 ms. isDrawerOpened holds the
 * state. An optional outside view acts as a click overlay that closes the drawer; it is armed 300
 * ms after opening and disarmed at the start of every collapse. A DrawerListener hears open and
 * close, every translationY change, touch down and move, and content replacement. The reset
 * methods jump straight to the end state and cancel running animations.
 */
package com.selmetix.lib.pui.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class BottomDrawerView extends LinearLayout {
  private ObjectAnimator mOpenTransYAnimator;
  private ObjectAnimator mCloseTransYAnimator;
  private DrawerListener mListener;
  private boolean isDrawerOpened;
  private View mOutSideWindowView;

  public BottomDrawerView(Context context) {
    super(context);
    initView();
  }


  public BottomDrawerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  public void initView() {
    setOrientation(VERTICAL);
  }

  /**
   * Clearing the click listener also drops the lambda that refers back to this drawer.
   */
  private void releaseOutSide() {
    if(mOutSideWindowView != null){
      mOutSideWindowView.setClickable(false);
      mOutSideWindowView.setOnClickListener(null);
      mOutSideWindowView.setVisibility(INVISIBLE);
    }
  }

  private void setupOutSide() {
    // This runs delayed, so the flag check keeps the overlay released if the drawer closed within
    // those 300 ms.
    if(mOutSideWindowView != null && isDrawerOpened){
      mOutSideWindowView.setVisibility(VISIBLE);
      mOutSideWindowView.setClickable(true);
      mOutSideWindowView.setOnClickListener(v -> {
        if(mOutSideWindowView != null){
          mOutSideWindowView.setClickable(false);
          collapseView();
        }
      });
    }
  }

  public void addViews(View... views) {
    // Existing children are always replaced; a null array leaves the drawer empty and skips
    // setupView.
    removeAllViews();
    if (views == null) {
      return;
    }
    for (View view : views) {
      addView(view);
    }
    if (mListener != null) {
      mListener.setupView();
    }
  }

  public void collapseView() {
    releaseOutSide();
    if (getChildCount() == 0 || !isDrawerOpened) {
      return;
    }
    // Only the last child's natural height, measured UNSPECIFIED, is the slide distance, so
    // earlier children stay visible. For example, a header plus a 240 px list slides down 240 px.
    int index = getChildCount()-1;
    getChildAt(index).measure(View.MeasureSpec.makeMeasureSpec(0,
          View.MeasureSpec.UNSPECIFIED),
      View.MeasureSpec.makeMeasureSpec(0,
        View.MeasureSpec.UNSPECIFIED));
    collapseView(getChildAt(index).getMeasuredHeight());
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    int action = ev.getAction();
    if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
      // The listener is told first, and the event still goes to the children unchanged.
      if (mListener != null) mListener.onMoveTouch();
    }
    return super.dispatchTouchEvent(ev);
  }

  public void expandView() {
    if (getParent() == null) {
      return;
    }
    if (mOpenTransYAnimator != null && mOpenTransYAnimator.isRunning()) {
      return;
    }
    float bottom = ((ViewGroup) getParent()).getBottom();
    // Checks the on-screen bottom against the parent's bottom with a 10 px margin. With a parent
    // bottom of 1920, translationY 5 gives 1925 ≤ 1930, which counts as already open. translationY
    // 240 gives 2160, so the drawer animates.
    if (getBottom() + (getTranslationY()) <= bottom + 10) {
      return;
    }
    //向上平移时，ViewGroup的高度不变，因此bottom的值不变
    mOpenTransYAnimator = ObjectAnimator.ofFloat(this, "translationY",
    getTranslationY(),0.0f);
    mOpenTransYAnimator.setDuration(300);
    mOpenTransYAnimator.start();
    // The listener and the flag change when the animation starts, not when it ends.
    if (mListener != null) {
      mListener.onDrawerOpened();
    }
    isDrawerOpened = true;
    postDelayed(this::setupOutSide, 300);
  }

  public void hide() {
    setVisibility(INVISIBLE);
  }

  public boolean isDrawerOpened() {
    return isDrawerOpened;
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  @Override
  public void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
  }

  public void removeOutSideWindowView(View windowView) {
    // Only the registered overlay is released and forgotten; any other view is just made
    // unclickable.
    if(mOutSideWindowView != null && mOutSideWindowView == windowView){
      releaseOutSide();
      mOutSideWindowView = null;
      return;
    }
    if(windowView != null){
      windowView.setClickable(false);
    }
  }

  public void resetCollapse() {
    releaseOutSide();
    if (getChildCount() == 0) {
      return;
    }
    int index = getChildCount() - 1;
    getChildAt(index).measure(View.MeasureSpec.makeMeasureSpec(0,
        View.MeasureSpec.UNSPECIFIED),
      View.MeasureSpec.makeMeasureSpec(0,
        View.MeasureSpec.UNSPECIFIED));
    float bottom = getChildAt(index).getMeasuredHeight();
    resetCollapse(bottom);
  }

  public void resetExpand() {
    // Both animators are cancelled so that a running one cannot overwrite the jump to 0.
    if (mCloseTransYAnimator != null) mCloseTransYAnimator.cancel();
    if (mOpenTransYAnimator != null) mOpenTransYAnimator.cancel();
    setTranslationY(0.0f);
    if (mListener != null) {
      mListener.onDrawerOpened();
    }
    isDrawerOpened = true;
    postDelayed(this::setupOutSide, 300);
  }

  public void setListener(DrawerListener listener) {
    mListener = listener;
  }

  public void setOutSideWindowView(View windowView) {
    // A new overlay starts released even if the drawer is open, and is armed on the next open.
    mOutSideWindowView = windowView;
    releaseOutSide();
  }

  @Override
  public void setTranslationY(float translationY) {
    // ObjectAnimator drives "translationY" through this setter, so the listener sees every
    // animation frame.
    super.setTranslationY(translationY);
    if (mListener != null) mListener.translateY(translationY);
  }

  public void show() {
    setVisibility(VISIBLE);
  }

  private void collapseView(float bottom) {
    if (getParent() == null) {
      return;
    }
    if (mCloseTransYAnimator != null && mCloseTransYAnimator.isRunning()) {
      return;
    }
    float height = ((ViewGroup) getParent()).getBottom();
    if (getBottom() + getTranslationY() >= height + 10) {
      return;
    }
    //由于ViewGroup的高度不变，因此这个值不变
    mCloseTransYAnimator = ObjectAnimator.ofFloat(this, "translationY",
     0.0f, bottom);
    mCloseTransYAnimator.setDuration(300);
    mCloseTransYAnimator.start();
    if (mListener != null) {
      mListener.onDrawerClosed();
    }
    isDrawerOpened = false;
  }

  private void resetCollapse(float bottom) {
    // Cancelling first stops a running animation from moving the drawer away from the jump target.
    if (mCloseTransYAnimator != null) mCloseTransYAnimator.cancel();
    if (mOpenTransYAnimator != null) mOpenTransYAnimator.cancel();
    setTranslationY(bottom);
    if (mListener != null) {
      mListener.onDrawerClosed();
    }
    isDrawerOpened = false;
  }


  public interface DrawerListener {
    default void setupView() {
    }

    default void translateY(float y) {
    }

    void onDrawerOpened();

    void onDrawerClosed();

    default void onMoveTouch() {
    }
  }
}
