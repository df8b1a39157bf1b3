/*
 * A SeekBar that paints side-by-side colored bands across its width before the standard bar is
 * drawn over them. There is one band per item passed to initData, and each band's width is that
 * item's percentage of the view width. Only the one-argument constructor creates an empty list.
 * With the other constructors the list stays null until initData is called, and while it is null
 * or empty onDraw draws nothing at all.
 */
package com.tencent.mhoapp.common.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.SeekBar;

import java.util.ArrayList;

public class MultipleColorBar extends SeekBar {

    private ArrayList<MultipleColorItem> mColorItemList;

    public MultipleColorBar(Context context) {
        super(context);
        mColorItemList = new ArrayList<MultipleColorItem>();
    }

    public MultipleColorBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultipleColorBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    public void initData(ArrayList<MultipleColorItem> progressItemsList) {
        mColorItemList = progressItemsList;
    }
    
    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        if (mColorItemList != null && mColorItemList.size() > 0) {
            final int width = getWidth();
            final int height = getHeight();
            final int thumbOffset = getThumbOffset();

            int lastProgressX = 0;
            int progressX = 0;
            
            for (int i = 0; i < mColorItemList.size(); i++) {
                MultipleColorItem colorItem = mColorItemList.get(i);
                
                Paint colorPaint = new Paint();
                // colorItem.color is a color resource id, not a color value, so it is resolved
                // through getResources().
                colorPaint.setColor(getResources().getColor(colorItem.color));
                // Truncating width gives band ends; e.g. width 400 and 25 percent gives 100, which
                // is then offset by where the previous band ended.
                progressX = (int) (width * colorItem.percentage / 100);
                progressX += lastProgressX;
                // The last band is forced to the right edge to absorb truncation; e.g. width 300
                // with three 33.3 percent items gives ends 99, 198 and 297, and the last becomes
                // 300.
                if (i == mColorItemList.size() - 1) {
                    if (progressX != width) {
                        progressX = width;
                    }
                }
                Rect progressRect = new Rect();
                // Bands are inset vertically by half the thumb offset at the top and at the
                // bottom.
                progressRect.set(lastProgressX, thumbOffset / 2, progressX, height - thumbOffset / 2);
                canvas.drawRect(progressRect, colorPaint);
                
                lastProgressX = progressX;
            }
            // Drawing the standard SeekBar after the bands puts its track and thumb on top of the
            // colors.
            super.onDraw(canvas);
        }
    }
}
