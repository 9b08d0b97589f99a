package com.selmetix.qr.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The scan frame over the camera preview: the area around it dimmed, its corners drawn, and a
 * ScanLineView moving inside. Type 1 is a square frame in the middle; any other type the whole
 * view.
 */
public class ScanView extends FrameLayout {
    private final ScanLineView lineView;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect frame = new Rect();
    private int type = 1;
    private int cornerColor = Color.WHITE;

    public ScanView(Context context) {
        this(context, null);
    }

    public ScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        lineView = new ScanLineView(context);
        addView(lineView, new LayoutParams(0, 0));
    }

    public void setType(int type) {
        this.type = type;
        requestLayout();
    }

    public void setCornerColor(int color) {
        cornerColor = color;
        invalidate();
    }

    public void setLineSpeed(int speed) {
        lineView.setLineSpeed(speed);
    }

    public void setLineColor(int color) {
        lineView.setLineColor(color);
    }

    public void setScanLineStyle(int style) {
        lineView.setLineStyle(style);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int w = right - left;
        int h = bottom - top;
        if (type == 1) {
            int side = Math.min(w, h) * 7 / 10;
            frame.set((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2);
        } else {
            frame.set(0, 0, w, h);
        }
        LayoutParams lp = (LayoutParams) lineView.getLayoutParams();
        if (lp.width != frame.width() || lp.height != frame.height()) {
            lp.width = frame.width();
            lp.height = frame.height();
            lineView.setLayoutParams(lp);
        }
        lineView.layout(frame.left, frame.top, frame.right, frame.bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x60000000);
        canvas.drawRect(0, 0, w, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, w, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, w, h, paint);
        paint.setColor(cornerColor);
        int len = Math.max(frame.width() / 12, 1);
        int thick = Math.max(len / 6, 1);
        drawCorner(canvas, frame.left, frame.top, len, thick, 1, 1);
        drawCorner(canvas, frame.right, frame.top, len, thick, -1, 1);
        drawCorner(canvas, frame.left, frame.bottom, len, thick, 1, -1);
        drawCorner(canvas, frame.right, frame.bottom, len, thick, -1, -1);
    }

    private void drawCorner(Canvas canvas, int x, int y, int len, int thick, int dx, int dy) {
        canvas.drawRect(Math.min(x, x + dx * len), Math.min(y, y + dy * thick),
                Math.max(x, x + dx * len), Math.max(y, y + dy * thick), paint);
        canvas.drawRect(Math.min(x, x + dx * thick), Math.min(y, y + dy * len),
                Math.max(x, x + dx * thick), Math.max(y, y + dy * len), paint);
    }
}
