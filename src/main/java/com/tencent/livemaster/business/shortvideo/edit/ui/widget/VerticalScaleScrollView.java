/*
 * Vertical ruler from mMin to mMax that the user scrolls by dragging, built on fields and
 * scrolling inherited from BaseScaleView. Each unit takes mScaleMargin pixels, and every tenth
 * tick is long and labelled. onDrawPointer derives the value under the pointer from the scroller's
 * final Y and reports it to mScrollListener. onTouchEvent scrolls by the finger delta, stops at
 * the ends, and on release sets the scroller's final Y to the exact offset of the current value.
 */
package com.tencent.livemaster.business.shortvideo.edit.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

public class VerticalScaleScrollView extends BaseScaleView {

    public VerticalScaleScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public VerticalScaleScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void initSize(){
        // Example: with mMin 0, mMax 100 and a margin of 10 the ruler is 1000 px tall. It is 8
        // short ticks wide, and a long tick is twice a short one.
        mRectHeight = ((int) ((mMax - mMin) * mScaleMargin));
        mRectWidth = mScaleHeight * 8;
        mScaleMaxHeight = mScaleHeight * 2;
        setLayoutParams(new ViewGroup.MarginLayoutParams(mRectWidth, mRectHeight));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mViewLength = getMeasuredHeight();
        // A 500 px view with a margin of 10 gives 25 + mMin, the value at the middle when
        // unscrolled; mTempScale starts equal to it.
        mTempScale =  (int) (mViewLength / mScaleMargin / 2.0f + mMin);
        mMidScale =  (int) (mViewLength / mScaleMargin / 2.0f + mMin);
    }

    @Override
    protected void onDrawLine(Canvas canvas, Paint paint ){
        canvas.drawLine(0, 0, 0, mRectHeight, paint);
    }

    @Override
    protected void onDrawScale(Canvas canvas, Paint paint ){
        // Label text is a quarter of the ruler width.
        paint.setTextSize(mRectWidth / 4);
        int startValue = mMin;//画第一个显示的值

        //从上到下画刻度线
        for(int i=0; i<=mMax-mMin; i++) {
            // A long, labelled tick falls every 10 units counted from mMin, and startValue
            // advances by 10 to keep the label equal to mMin + i.
            if (i%10==0) {
                //画长刻度线
                canvas.drawLine(0, i * mScaleMargin, mScaleMaxHeight, i * mScaleMargin, paint);
                //画刻度文字值
                canvas.drawText(String.valueOf(startValue), mScaleMaxHeight + 40, i * mScaleMargin + paint.getTextSize() / 3, paint);
                //刻度值加10
                startValue += 10;

            } else {
                //画短线
                canvas.drawLine(0, i * mScaleMargin, mScaleHeight, i * mScaleMargin, paint);
            }
        }
    }

    @Override
    protected void onDrawPointer(Canvas canvas, Paint paint) {
        paint.setColor(Color.RED);

        //根据已经滚动的距离(getFinalY 得到)计算出从第几个刻度开始显示
        int offset = (int) (mViewLength / mScaleMargin / 2.0f);
        // offset is half the view height in ticks. For example, a final Y of 100 with a margin of
        // 10, offset 25 and mMin 0 gives 10 + 25 = 35, with rint rounding to the nearest tick.
        int lineNum = mScroller.getFinalY();
        mCurrentScale = (int) (Math.rint((double) lineNum / mScaleMargin)) + offset + mMin;

        if(mScrollListener != null){
            // This fires on every draw, so the same value can be reported many times.
            mScrollListener.onScaleScroll(mCurrentScale);
        }
        // The pointer sits at the same row used to compute mCurrentScale: the scroll offset plus
        // half the view.
        canvas.drawLine(0, lineNum + (offset * mScaleMargin), mScaleMaxHeight + mScaleHeight,
                lineNum + (offset * mScaleMargin), paint);
    }

    @Override
    public void scrollToScale(int value) {
        // Values outside mMin..mMax are ignored. Otherwise the view scrolls by the difference from
        // the current value times the margin.
        if (value >= mMin && value <= mMax) {
            smoothScrollBy(0, (int) ((value - mCurrentScale) * mScaleMargin));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = true;
        final int move = (int) event.getY();
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if(mScroller != null && !mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                mScrollLastY = move;
                break;
            case MotionEvent.ACTION_UP:
                if(mCurrentScale<mMin) {
                    mCurrentScale = mMin;
                }
                if(mCurrentScale>mMax) {
                    mCurrentScale = mMax;
                }
                int dy = (int) ((mCurrentScale - mMidScale) * mScaleMargin);
                mScroller.setFinalY(dy);
                postInvalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                // detaY is positive when the finger moves up, which scrolls toward larger values.
                int detaY = mScrollLastY - move;
                // At mMin while dragging down, or at mMax while dragging up, the event goes to the
                // superclass and no scroll happens; mTempScale is updated only after a real
                // scroll.
                if (mCurrentScale - mTempScale < 0) {
                    if (mCurrentScale <= mMin && detaY <= 0) {
                        result = super.onTouchEvent(event);
                        break;
                    }
                } else if (mCurrentScale - mTempScale > 0) {
                    if (mCurrentScale >= mMax && detaY >= 0) {
                        result = super.onTouchEvent(event);
                        break;
                    }
                }
                smoothScrollBy(0, detaY);
                mScrollLastY = move;
                postInvalidate();
                mTempScale = mCurrentScale;
                break;
            default:
                // Other actions, ACTION_CANCEL among them, are left to the superclass.
                result = super.onTouchEvent(event);
                break;
        }
        return result;
    }
}
