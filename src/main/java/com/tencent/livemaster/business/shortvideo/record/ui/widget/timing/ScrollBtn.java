/*
 * A horizontal track whose inner slider container follows the finger through its left margin.
 * Touches on the container call moveSlider, which holds the margin between the recorded ratio plus
 * a minimum gap and the right end. Each touch then reports the margin, and its ratio of the travel
 * width, to a single listener. The recorded ratio, the gap and the listener are set from outside.
 * The listener is cleared when the view detaches, and a guide tip is shown on the container once
 * it is laid out.
 */
package com.tencent.livemaster.business.shortvideo.record.ui.widget.timing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.guide.GuideWindowHelper;

public class ScrollBtn extends RelativeLayout implements View.OnTouchListener {

    /**
     * onScrollStart comes on ACTION_DOWN, onScroll after each move and onScrollEnd on up or
     * cancel. The ratio is leftMargin over the measured width less SLIDER_WIDTH.
     */
    public interface OnScrollBtnChangeListener {
        void onScrollStart();

        void onScroll(int leftMargin, float ratio);

        void onScrollEnd(int leftMargin, float ratio);
    }

    private OnScrollBtnChangeListener mOnScrollBtnChangeListener;
    private RelativeLayout mSliderContainer;

    public static final int SLIDER_WIDTH = LanguageHelper.getDimen(R.dimen.dimen_10a);

    /**
     * Raw X of the last touch, advanced by whole pixels during moves.
     */
    private float mStartX;
    /**
     * Recorded ratio; the slider cannot go left of it.
     */
    private float mStartRatio;
    /**
     * Extra minimum gap, as a ratio of the travel, kept past the recorded ratio.
     */
    private float mMinPausedRatio;

    public ScrollBtn(Context context) {
        super(context);
        initView(context);
    }

    public ScrollBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ScrollBtn(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public void setMinPausedDuration(float rate) {
        mMinPausedRatio = rate;
    }

    public void setSliderLeftMargin(int leftMargin) {
        if (mSliderContainer != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mSliderContainer.getLayoutParams();
            layoutParams.leftMargin = leftMargin;
            mSliderContainer.setLayoutParams(layoutParams);
        }
    }

    public void setRecordedRatio(float ratio) {
        mStartRatio = ratio;
    }

    public void setOnScrollBtnChangeListener(OnScrollBtnChangeListener onScrollBtnChangeListener) {
        mOnScrollBtnChangeListener = onScrollBtnChangeListener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Raw screen X is used, so moving the slider does not shift the reference point.
        final float x = event.getRawX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mOnScrollBtnChangeListener != null) {
                    mOnScrollBtnChangeListener.onScrollStart();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // mStartX advances only by the whole pixels each move applied, so a fraction not
                // yet applied carries over to the next move.
                final float offsetX = x - mStartX;
                // e.g. a 3.7 px offset moves the int margin by 3 px because the sum truncates, and
                // mStartX gains 3, so 0.7 carries over.
                moveSlider(offsetX);
                if (mOnScrollBtnChangeListener != null) {
                    final int leftMargin = ((RelativeLayout.LayoutParams) mSliderContainer.getLayoutParams()).leftMargin;
                    mOnScrollBtnChangeListener.onScroll(leftMargin,
                            ((float) leftMargin) / (getMeasuredWidth() - SLIDER_WIDTH));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mOnScrollBtnChangeListener != null) {
                    final int leftMargin = ((RelativeLayout.LayoutParams) mSliderContainer.getLayoutParams()).leftMargin;
                    mOnScrollBtnChangeListener.onScrollEnd(leftMargin,
                            ((float) leftMargin) / (getMeasuredWidth() - SLIDER_WIDTH));

                }
                break;
            default:
                break;
        }
        // Down, up and cancel reset the reference to the current X.
        mStartX = event.getAction() == MotionEvent.ACTION_MOVE ? mStartX + (float) Math.floor(x - mStartX) : x;
        // Consuming every event keeps the move and up events coming to this listener.
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // No callbacks reach the listener after detach until one is set again.
        mOnScrollBtnChangeListener = null;
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_scroll_btn, this, true);
        mSliderContainer = findViewById(R.id.slider_container);

        mSliderContainer.setOnTouchListener(this);

        // The guide tip waits until the container is laid out.
        GuideWindowHelper.showWhenLaidOut(mSliderContainer, new GuideRecordTimingTip(), 4, 1);
    }

    private void moveSlider(float offsetX) {
        if (mSliderContainer != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mSliderContainer.getLayoutParams();
            layoutParams.leftMargin += offsetX;
            // e.g. 600 px of travel, recorded ratio 0.4 and gap 0.033 give 240 and 20, so the
            // margin is held at 260 or more; if that sum passed 600, the slider would be pinned at
            // 600.
            final int leftLimit = Math.round(mStartRatio * (getWidth() - mSliderContainer.getWidth()));
            final int minLeftLimit = Math.round(mMinPausedRatio * (getWidth() - mSliderContainer.getWidth()));
            // The slider stays at least the minimum paused duration beyond the recorded part and inside the view
            if (layoutParams.leftMargin < leftLimit + minLeftLimit) {
                if (leftLimit + minLeftLimit <= getWidth() - mSliderContainer.getWidth()) {
                    layoutParams.leftMargin = leftLimit + minLeftLimit;
                    Logger.debug("ScrollBtn", "layoutParams.leftMargin < leftLimit + minDuration A layoutParams.leftMargin = " + layoutParams.leftMargin);
                } else {
                    layoutParams.leftMargin = getWidth() - mSliderContainer.getWidth();
                    Logger.debug("ScrollBtn", "layoutParams.leftMargin < leftLimit + minDuration B layoutParams.leftMargin = " + layoutParams.leftMargin);
                }
            } else if (layoutParams.leftMargin + mSliderContainer.getWidth() >= getWidth()) {
                layoutParams.leftMargin = getWidth() - mSliderContainer.getWidth();
                Logger.debug("ScrollBtn", "layoutParams.leftMargin + mSliderContainer.getWidth() >= getWidth() layoutParams.leftMargin = " + layoutParams.leftMargin);
            } else {
                Logger.debug("ScrollBtn", "default layoutParams.leftMargin = " + layoutParams.leftMargin);
            }
            mSliderContainer.setLayoutParams(layoutParams);
        }
    }
}
