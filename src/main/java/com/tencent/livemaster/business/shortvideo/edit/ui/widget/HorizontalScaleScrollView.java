/*
 * Draws a horizontal baseline mRectWidth pixels long, with ticks mScaleMargin apart below it and
 * no pointer. initSize runs from the base constructor, so mRectWidth first comes from the default
 * range and spacing. setScaleMargin and setMax change only their fields, with no recompute or
 * redraw, so the width has to be set through setRectWidth. scrollToScale animates by the pixel
 * distance between the current tick and the target tick.
 */
package com.tencent.livemaster.business.shortvideo.edit.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * The time ruler under a cut strip: one tick per unit, a long labelled tick every tenth, moved in
 * step with the thumbnails by scrollBy.
 */
public class HorizontalScaleScrollView extends BaseScaleView {

    private long maxTime;

    public HorizontalScaleScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalScaleScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initSize() {
        // With the base defaults, (100 - 0) ticks at 15 px give a 1500 px baseline.
        mRectWidth = (int) ((mMax - mMin) * mScaleMargin);
        mRectHeight = mScaleHeight * 2;
        // Long ticks are twice the short ones, which is 40 px with the default short length of 20.
        mScaleMaxHeight = mScaleHeight * 2;
    }

    public void setMaxTime(long maxTime) {
        this.maxTime = maxTime;
    }

    public void setScaleMargin(float scaleMargin) {
        mScaleMargin = scaleMargin;
    }

    public void setRectWidth(int rectWidth) {
        mRectWidth = rectWidth;
    }

    public void setMax(int max) {
        mMax = max;
    }

    @Override
    protected void onDrawLine(Canvas canvas, Paint paint) {
        canvas.drawLine(0, 0, mRectWidth, 0, paint);
    }

    @Override
    protected void onDrawScale(Canvas canvas, Paint paint) {
        paint.setTextSize(mScaleHeight);
        for (int i = 0; i <= mMax - mMin; i++) {
            float x = i * mScaleMargin;
            // Stops at the end of the baseline, so a shorter mRectWidth hides the ticks beyond it.
            if (x > mRectWidth) {
                break;
            }
            // Counting from mMin, every tenth tick is long and labelled.
            if (i % 10 == 0) {
                canvas.drawLine(x, 0, x, mScaleMaxHeight, paint);
                // Labels show seconds when a whole ruler spans maxTime.
                long label = mMax > 0 && maxTime > 0 ? maxTime * i / mMax / 1000 : mMin + i;
                // Example: maxTime 30000 ms, mMax 100 and i 50 give 30000 * 50 / 100 / 1000 = 15,
                // truncated by the integer division. Without a positive maxTime and mMax the label
                // is the tick value mMin + i.
                canvas.drawText(String.valueOf(label), x, mScaleMaxHeight + mScaleHeight, paint);
            } else {
                canvas.drawLine(x, 0, x, mScaleHeight, paint);
            }
        }
    }

    @Override
    protected void onDrawPointer(Canvas canvas, Paint paint) {
    }

    @Override
    public void scrollToScale(int value) {
        // Values outside mMin..mMax are ignored.
        if (value >= mMin && value <= mMax) {
            // Example: current 10, target 30 and spacing 15 scroll 300 px to the right, starting
            // from where any running animation would end.
            smoothScrollBy((int) ((value - mCurrentScale) * mScaleMargin), 0);
            // mCurrentScale jumps to the target at once, before the animation finishes.
            mCurrentScale = value;
        }
    }
}
