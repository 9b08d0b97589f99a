/*
 * A FrameLayout overlay that shows one of several given views as a drop-down panel above a
 * half-transparent mask. setDropDownMenu must run first, because it creates the mask and the panel
 * container that openMenu and closeMenu use, and it adds the given views as panel children in list
 * order. openMenu shows the chosen child and hides the others, and plays the enter animations only
 * when nothing was open before. closeMenu plays the exit animations, hides the whole view when the
 * panel animation ends, and calls the dismiss listener. current_tab_position holds the shared
 * state, with -1 meaning closed.
 */
package com.selmetix.lib.pui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.selmetix.lib.pui.R;

import java.util.List;

/**
 * 下拉选择框view
 */
public class SimpleDropDownMenu extends FrameLayout {

    /**
     * 当前打开的tab id
     */
    private int current_tab_position = -1;

    /**
     * 最后一次打开的tab id
     */
    private int mPrePosition = -1;

    /**
     * 遮罩层 View
     */
    private View maskView;

    /**
     * 菜单装载 容器
     */
    private FrameLayout popupMenuViews;

    /**
     * 遮罩层颜色
     */
    private int maskColor = 0x80000000;

    private OnMenuViewDismissListener mDismissListener;
    private OnMenuViewOpenListener mOnMenuViewOpenListener;

    public SimpleDropDownMenu(Context context) {
        super(context, null);
    }

    public SimpleDropDownMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleDropDownMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 关闭当前的菜单
     */
    public void closeMenu() {
        // When no menu is open this does nothing, and no dismiss callback is sent.
        if (current_tab_position != -1) {
            popupMenuViews.setVisibility(View.GONE);

            Animation outAnim = AnimationUtils.loadAnimation(getContext(), R.anim.dd_menu_out);
            outAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The whole menu is hidden here, in the end callback of the panel's exit
                    // animation, and not at once with the panel.
                    SimpleDropDownMenu.this.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            popupMenuViews.setAnimation(outAnim);

            maskView.setVisibility(View.GONE);
            Animation outAnimMask = AnimationUtils.loadAnimation(getContext(), R.anim.dd_mask_out);
            maskView.setAnimation(outAnimMask);

            if(mDismissListener!=null) {
                // The listener gets the id that was open, before it is reset to -1 below.
                mDismissListener.onDismiss(current_tab_position);
            }
            current_tab_position = -1;
        }
    }

    public int dpTpPx(float dpValue){
        // Adding 0.5 rounds to the nearest pixel, e.g. 50 dp at density 2.625 gives 131.25 + 0.5,
        // cut to 131.
        return (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics()) + 0.5);
    }

    /**
     * 返回当前打开的菜单的id
     */
    public int getCurrentMenuId() {
        return current_tab_position;
    }

    /**
     * 上一次显示的 菜单ID
     */
    public int getPrePosition() {
        return mPrePosition;
    }

    /**
     * 当前菜单是否已经打开
     */
    public boolean isShowing() {
        return current_tab_position != -1;
    }

    /**
     * 打开指定位置的view
     */
    public void openMenu(int position) {
        // Needs setDropDownMenu to have run, because popupMenuViews is created there; an index out
        // of range or the panel already open is ignored, but a switch from one open panel to
        // another goes on.
        if (position < 0 || position >= popupMenuViews.getChildCount() || position == current_tab_position) {
            return;
        }

        // Shows the menu again after closeMenu hid it.
        setVisibility(View.VISIBLE);

        for (int i = 0; i < popupMenuViews.getChildCount(); i++) {
            if (position == i) {
                popupMenuViews.getChildAt(i).setVisibility(View.VISIBLE);
            } else {
                popupMenuViews.getChildAt(i).setVisibility(View.GONE);
            }
        }

        // Enter animations run only when coming from the closed state; a switch between panels
        // only swaps which child is visible.
        if (current_tab_position == -1) {

            popupMenuViews.setVisibility(View.VISIBLE);
            Animation inAnim = AnimationUtils.loadAnimation(getContext(), R.anim.dd_menu_in);
            popupMenuViews.setAnimation(inAnim);

            maskView.setVisibility(View.VISIBLE);
            Animation inAnimMask = AnimationUtils.loadAnimation(getContext(), R.anim.dd_mask_in);
            maskView.setAnimation(inAnimMask);
        }
        current_tab_position = position;
        if(mOnMenuViewOpenListener!=null) {
            mOnMenuViewOpenListener.onOpen(position);
        }
        // Unlike current_tab_position, this keeps the last opened id after closeMenu resets the
        // current one to -1.
        mPrePosition = position;
    }

    /**
     * 加载view
     */
    public void setDropDownMenu(@NonNull List<View> popupViews) {
        maskView = new View(getContext());
        // -1 is MATCH_PARENT, so the mask covers the whole view and a tap anywhere outside the
        // panel closes the menu.
        maskView.setLayoutParams(new LayoutParams(-1, -1));
        // maskColor is ARGB with alpha 0x80, i.e. about half-transparent black.
        maskView.setBackgroundColor(maskColor);
        maskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });
        // The mask is added before the panel container, so the panel is drawn on top of it.
        addView(maskView);
        maskView.setVisibility(GONE);

        popupMenuViews = new FrameLayout(getContext());
        popupMenuViews.setVisibility(GONE);
        LayoutParams popMenuParams = new LayoutParams(-1, -2);
        // The container fills the width and wraps its content, leaving a 50 dp bottom margin.
        popMenuParams.setMargins(0, 0, 0, dpTpPx(50));
        addView(popupMenuViews, popMenuParams);

        for (int i = 0; i < popupViews.size(); i++) {
            View ll = popupViews.get(i);
            // Each view's layout params are replaced with full width and wrapped height, and its
            // child index equals its list index, which is the id used by openMenu and both
            // callbacks.
            ll.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
            popupMenuViews.addView(ll, i);
        }
    }

    //===========================回调========================//
    // 打开view的回调
    public void setOnMenuViewOpenListener(OnMenuViewOpenListener l) {
        mOnMenuViewOpenListener = l;
    }

    /**
     * 关闭view的回调
     */
    public void setOnMenuViewDismissListener(OnMenuViewDismissListener l) {
        mDismissListener = l;
    }

    public interface OnMenuViewOpenListener {

        /**
         *
         * @param id 菜单ID
         */
        void onOpen(int id);
    }

    public interface OnMenuViewDismissListener {
        /**
         *
         * @param id 菜单ID
         */
        void onDismiss(int id);
    }

}
