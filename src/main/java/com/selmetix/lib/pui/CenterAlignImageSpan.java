/*
 * ImageSpan that draws its bitmap at the top, centre or bottom of the line box according to
 * gravity, optionally over a filled background rectangle. setGravity and setBackgroundColor take
 * effect on the next draw. draw casts the drawable to BitmapDrawable, so a span built from any
 * other drawable type throws ClassCastException when drawn.
 */
package com.selmetix.lib.pui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;
import android.view.Gravity;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

public class CenterAlignImageSpan extends ImageSpan {
    public Paint mBackgroundPaint;
    /**
     * Only the vertical bits are read, and the default keeps the image at the line top.
     */
    public int gravity = Gravity.TOP;

    public CenterAlignImageSpan(Drawable d) {
        super(d);
    }

    public CenterAlignImageSpan(Bitmap b) {
        super(b);
    }

    /**
     * @param gravity 图片的对齐方式
     */
    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    /**
     * @param backgroundColor 背景色的颜色
     */
    public void setBackgroundColor(@ColorInt int backgroundColor) {
        mBackgroundPaint = new Paint();
        mBackgroundPaint.setAntiAlias(true);
        mBackgroundPaint.setStyle(Paint.Style.FILL);
        mBackgroundPaint.setColor(backgroundColor);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        BitmapDrawable bitmapDrawable = (BitmapDrawable) getDrawable();

        paint.getFontMetricsInt();
        // The save and restore pair keeps the later translate from shifting anything drawn after
        // this span.
        canvas.save();

        // The background spans the line from top to bottom, and horizontally from x to x plus the
        // bounds width plus bounds.left.
        if (mBackgroundPaint != null) {
            //画图片范围矩形
            canvas.drawRect(x, top, bitmapDrawable.getBounds().width() + x + bitmapDrawable.getBounds().left, bottom, mBackgroundPaint);
        }
        // Places the image at the top, center or bottom of the line according to gravity.
        int transY = top;
        // Masking drops horizontal flags. Any value other than BOTTOM or CENTER_VERTICAL, TOP
        // included, leaves transY at top.
        int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        if (vertical == Gravity.BOTTOM) {
            // For example, with bottom 60 and bounds bottom 40, the image starts at 20, so its
            // lower edge sits on the line bottom.
            transY = bottom - bitmapDrawable.getBounds().bottom;
        } else if (vertical == Gravity.CENTER_VERTICAL) {
            // For example, with top 0, bottom 60 and bounds 0 to 40, (0 + 60 - 0 - 40) / 2 gives
            // 10, leaving 10 px above and below the image.
            transY = (top + bottom - bitmapDrawable.getBounds().top - bitmapDrawable.getBounds().bottom) / 2;
        }
        canvas.translate(x, transY);
        bitmapDrawable.draw(canvas);// 绘制图片
        canvas.restore();
    }
}
