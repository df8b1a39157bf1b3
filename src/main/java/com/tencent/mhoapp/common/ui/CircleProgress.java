/*
 * Custom view that draws a square progress figure centered inside its padding. setType and the
 * progress setter store a value and invalidate, and onDraw builds the oval and the sweep from them
 * on each draw.
 */
package com.tencent.mhoapp.common.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round progress of 0 to 100: type 0 draws an arc on a ring, other types a filled sector.
 */
public class CircleProgress extends View {

    private static final int TRACK_COLOR = 0xFFDDDDDD;
    private static final int PROGRESS_COLOR = 0xFF93B600;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mType = 0;
    private int mProgress = 0;

    public CircleProgress(Context context) {
        super(context);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setType(int type) {
        mType = type;
        invalidate();
    }

    public void setmSubCurProgress(int progress) {
        // Clamped to 0..100, so 150 draws a full circle and -5 draws none.
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        // Type 0 strokes a ring a tenth of the side wide, at least 2 px, and the oval is inset by
        // half the stroke so the ring stays inside the square. In a 200×120 view without padding,
        // the side is 120, the stroke 12, and the oval runs from 46,6 to 154,114.
        float stroke = mType == 0 ? Math.max(2f, size / 10f) : 0f;
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2 + stroke / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2 + stroke / 2;
        mOval.set(left, top, left + size - stroke, top + size - stroke);
        // Arcs start at -90°, the top, and run clockwise: progress 25 sweeps 90° to the right
        // side.
        float sweep = 360f * mProgress / 100f;
        if (mType == 0) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(stroke);
            mPaint.setColor(TRACK_COLOR);
            canvas.drawArc(mOval, 0, 360, false, mPaint);
            mPaint.setColor(PROGRESS_COLOR);
            canvas.drawArc(mOval, -90, sweep, false, mPaint);
        } else {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(TRACK_COLOR);
            canvas.drawOval(mOval, mPaint);
            mPaint.setColor(PROGRESS_COLOR);
            // With useCenter true the arc closes through the center, giving a filled sector.
            canvas.drawArc(mOval, -90, sweep, true, mPaint);
        }
    }
}
