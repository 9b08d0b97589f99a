/*
 * Draws a small animated indicator of four vertical round-capped bars, centred in the view, whose
 * heights rotate one step every 250 ms while the view is attached to a window. A Handler on the
 * main looper carries one message type. Receiving it requests a redraw on the next animation
 * frame, and each onDraw advances the rotation and queues the next message, so drawing and
 * messaging drive each other in a loop. Attaching starts the loop with an immediate message.
 * Detaching clears the active flag and any pending message, which breaks the loop.
 */
package com.selmetix.lib.pui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.selmetix.lib.pui.R;

import app.helper.ActivityHelper;

/**
 * description ： 直播中的的view
 */
public class LivingView extends View implements Handler.Callback {
    /**
     * The only message type. The attach and detach callbacks and onDraw check, remove or queue
     * this value so that at most one redraw is ever pending.
     */
    private static final int MSG_INVALIDATE = 1;

    /**
     * 四列矩形的高
     */
    private int[] mColumns = new int[4];
    /**
     * 矩形底部相对中心的偏移
     */
    private int mHalfColumn;
    /**
     * 矩形间的距离
     */
    private int mMarginH;

    /**
     * 画笔
     */
    private Paint mLinePaint;

    private Handler mHandler;

    /**
     * Rotation step: bar i shows mColumns[(mOffset + i) % 4], so each step shifts the heights one
     * bar to the left, and they repeat every four steps.
     */
    private int mOffset = 0;
    /**
     * 是否已附加到窗口
     */
    private boolean mActive = false;

    public LivingView(Context context) {
        this(context, null);
    }

    public LivingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Bound to the main looper, so handleMessage and its redraw request run on the UI thread.
        mHandler = new Handler(Looper.getMainLooper(), this);
        init(context);
    }

    private void init(Context context) {
        // The array is filled out of index order, so from left to right at offset 0 the heights
        // are 5, 9, 7 and 11 dp.
        mColumns[0] = dp2px(5);
        mColumns[2] = dp2px(7);
        mColumns[1] = dp2px(9);
        mColumns[3] = dp2px(11);
        mHalfColumn = dp2px(5);
        mMarginH = dp2px(4);

        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setColor(ContextCompat.getColor(context, R.color.peacall_common_red));
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(dp2px(2));
        mLinePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        int what = msg.what;
        switch (what) {
            case MSG_INVALIDATE:
                postInvalidateOnAnimation();
                break;
        }
        // Returns true for every message, so the handler treats all of them as consumed.
        return true;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        mActive = true;

        // Clearing any pending message first means a reattach leaves one message queued, not two
        // competing loops.
        mHandler.removeMessages(MSG_INVALIDATE);
        mHandler.obtainMessage(MSG_INVALIDATE).sendToTarget();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        mActive = false;
        mHandler.removeMessages(MSG_INVALIDATE);
    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);

        int w = getWidth();
        int h = getHeight();
        // Moves the origin to the centre, so the bar x offsets and the shared baseline below are
        // relative to it.
        canvas.translate(w / 2, h / 2);

        int index0 = (mOffset + 0) % mColumns.length;
        int height0 = mColumns[index0];
        // Each bar's bottom sits mHalfColumn below the centre and its top sits height minus
        // mHalfColumn above it, so its length equals its height. With 5 dp, an 11 dp bar spans
        // from -6 dp to +5 dp. The x offsets of ±1.5 and ±0.5 mMarginH space the bars mMarginH
        // apart, for example -6, -2, 2 and 6 dp with a 4 dp margin.
        canvas.drawLine(-mMarginH * 3 / 2, -(height0 - mHalfColumn), -mMarginH * 3 / 2, mHalfColumn, mLinePaint);

        int index1 = (mOffset + 1) % mColumns.length;
        int height1 = mColumns[index1];
        canvas.drawLine(-mMarginH / 2, -(height1 - mHalfColumn), -mMarginH / 2, mHalfColumn, mLinePaint);

        int index2 = (mOffset + 2) % mColumns.length;
        int height2 = mColumns[index2];
        canvas.drawLine(mMarginH / 2, -(height2 - mHalfColumn), mMarginH / 2, mHalfColumn, mLinePaint);

        int index3 = (mOffset + 3) % mColumns.length;
        int height3 = mColumns[index3];
        canvas.drawLine(mMarginH * 3 / 2, -(height3 - mHalfColumn), mMarginH * 3 / 2, mHalfColumn, mLinePaint);

        // Each drawn frame schedules the next one 250 ms later unless one is already pending, so the
        // bars step once per quarter second while attached. Once detached, drawing stops re-arming the loop.
        if (mActive && !mHandler.hasMessages(MSG_INVALIDATE)) {
            mOffset++;

            Message message = mHandler.obtainMessage(MSG_INVALIDATE);
            mHandler.sendMessageDelayed(message, 250);
        }
    }

    /**
     * Every size set in init goes through this delegate to ActivityHelper.
     */
    private static int dp2px(float dp) {
        return ActivityHelper.dp2px(dp);
    }
}
