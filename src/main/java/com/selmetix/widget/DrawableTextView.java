/*
 * A text view whose compound drawables can be forced to one pixel size read from layout
 * attributes. The constructor reads the width and height, and applyCompoundBounds then resizes
 * every compound drawable through applyBounds. The setter overrides and onAttachedToWindow reapply
 * the size, so drawables set later keep it too. A width or height of zero leaves drawables at
 * their own bounds.
 */
package com.selmetix.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import app.resource.StyleableIds;

public class DrawableTextView extends AppCompatTextView {

    public int drawableWidth;
    public int drawableHeight;
    public DrawableTextView(@NonNull Context context) {
        this(context, null);
    }

    public DrawableTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawableTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.DrawableTextView);
        // Attribute values are converted to pixels; for example 24dp on a density 2 screen gives
        // 48, and an absent attribute gives 0.
        drawableWidth = typedArray.getDimensionPixelSize(StyleableIds.DrawableTextView_textDrawableWidth, 0);
        drawableHeight = typedArray.getDimensionPixelSize(StyleableIds.DrawableTextView_textDrawableHeight, 0);
        typedArray.recycle();
        applyCompoundBounds();
    }

    /**
     * 根据设置大小值，来缩小/放大图片
     * */
    public final Drawable applyBounds(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // Both sizes must be non-zero; otherwise the drawable is returned with its bounds
        // untouched.
        if (drawableWidth != 0 && drawableHeight != 0) {
            drawable.setBounds(0, 0, drawableWidth, drawableHeight);
        }
        return drawable;
    }

    public final void applyCompoundBounds() {
        if (drawableWidth == 0 || drawableHeight == 0){
            return;
        }
        Drawable[] drawables = getCompoundDrawables();
        // If left or top is set, the absolute slots are reapplied; otherwise the relative start,
        // top, end and bottom slots are used.
        if (drawables[0] != null || drawables[1] != null){
            // Calls super, not this class's setter, because the override calls applyCompoundBounds
            // again once attached and would recurse without end.
            super.setCompoundDrawables(applyBounds(drawables[0]), applyBounds(drawables[1]),
                    applyBounds(drawables[2]), applyBounds(drawables[3]));
            return;
        }
        drawables = getCompoundDrawablesRelative();
        super.setCompoundDrawablesRelative(applyBounds(drawables[0]), applyBounds(drawables[1]),
                applyBounds(drawables[2]), applyBounds(drawables[3]));
    }

    @Override
    public void setCompoundDrawables(@Nullable Drawable left, @Nullable Drawable top, @Nullable Drawable right, @Nullable Drawable bottom) {
        super.setCompoundDrawables(left, top, right, bottom);
        // While detached, including calls made during the base constructor before the size fields
        // are read, resizing waits for onAttachedToWindow.
        if (!isAttachedToWindow()){
            return;
        }
        applyCompoundBounds();
    }

    @Override
    public void setCompoundDrawablesRelative(@Nullable Drawable start, @Nullable Drawable top, @Nullable Drawable end, @Nullable Drawable bottom) {
        super.setCompoundDrawablesRelative(start, top, end, bottom);
        if (!isAttachedToWindow()){
            return;
        }
        applyCompoundBounds();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reapplies the size to drawables that were set while the view was detached.
        applyCompoundBounds();
    }
}
