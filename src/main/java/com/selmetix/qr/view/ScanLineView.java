package com.selmetix.qr.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import app.qr.view.ScanLineAnimator;

/**
 * The moving scan line inside the scan frame. ScanLineAnimator moves the shaders down the view by
 * translateMatrix; style 1 draws a line, 2 a grid, any other a fading band.
 */
public class ScanLineView extends View {
    public Shader lineShader;
    public Shader gridShader;
    public Shader fadeShader;
    public Matrix translateMatrix = new Matrix();
    public float translateY;
    public int lineColor = Color.WHITE;
    public int lineStyle = 1;
    public int lineSpeed = 2000;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;

    public ScanLineView(Context context) {
        this(context, null);
    }

    public ScanLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initLineShader() {
        lineShader = new LinearGradient(0, -4, 0, 0, Color.TRANSPARENT, lineColor, Shader.TileMode.CLAMP);
    }

    public void initGridShader() {
        gridShader = new LinearGradient(0, -getHeight() / 3f, 0, 0, Color.TRANSPARENT,
                (lineColor & 0x00FFFFFF) | 0x66000000, Shader.TileMode.CLAMP);
    }

    public void initFadeShader() {
        fadeShader = new LinearGradient(0, -getHeight() / 6f, 0, 0, Color.TRANSPARENT, lineColor, Shader.TileMode.CLAMP);
    }

    public void setLineColor(int color) {
        lineColor = color;
        lineShader = null;
        gridShader = null;
        fadeShader = null;
    }

    public void setLineStyle(int style) {
        lineStyle = style;
        invalidate();
    }

    public void setLineSpeed(int speed) {
        lineSpeed = speed;
        if (animator != null) startAnimation();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        lineShader = null;
        gridShader = null;
        fadeShader = null;
        if (h > 0) startAnimation();
    }

    private void startAnimation() {
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofFloat(0f, getHeight());
        animator.setDuration(lineSpeed);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ScanLineAnimator(this));
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) animator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Shader shader = lineStyle == 1 ? lineShader : lineStyle == 2 ? gridShader : fadeShader;
        if (shader == null) return;
        paint.setShader(shader);
        canvas.drawRect(0, 0, getWidth(), translateY, paint);
    }
}
