package com.tencent.livemaster.business.shortvideo.edit.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Scroller;

/**
 * A scrollable ruler: ticks from mMin to mMax, mScaleMargin pixels apart, with a pointer at the
 * centre whose value is reported to the scroll listener. Subclasses lay it out along one axis.
 */
public abstract class BaseScaleView extends View {

    public interface OnScrollListener {
        void onScaleScroll(int scale);
    }

    protected int mMax = 100;
    protected int mMin = 0;
    /** Distance between two ticks in pixels. */
    protected float mScaleMargin = 15;
    /** Length of a short tick. */
    protected int mScaleHeight = 20;
    /** Length of a long tick. */
    protected int mScaleMaxHeight = 40;
    protected int mRectWidth;
    protected int mRectHeight;
    protected Scroller mScroller;
    protected int mScrollLastX;
    protected int mScrollLastY;
    protected int mTempScale;
    protected int mMidScale;
    protected int mCurrentScale;
    protected int mViewLength;
    protected OnScrollListener mScrollListener;

    private final Paint paint = new Paint();

    public BaseScaleView(Context context) {
        this(context, null);
    }

    public BaseScaleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseScaleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mScroller = new Scroller(context);
        initSize();
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mScrollListener = listener;
    }

    protected abstract void initSize();

    protected abstract void onDrawLine(Canvas canvas, Paint paint);

    protected abstract void onDrawScale(Canvas canvas, Paint paint);

    protected abstract void onDrawPointer(Canvas canvas, Paint paint);

    public abstract void scrollToScale(int value);

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(Color.GRAY);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        onDrawLine(canvas, paint);
        onDrawScale(canvas, paint);
        onDrawPointer(canvas, paint);
    }

    /** Scrolls by the given pixels with an animation, starting from where the last one ends. */
    public void smoothScrollBy(int dx, int dy) {
        mScroller.startScroll(mScroller.getFinalX(), mScroller.getFinalY(), dx, dy);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }
}
