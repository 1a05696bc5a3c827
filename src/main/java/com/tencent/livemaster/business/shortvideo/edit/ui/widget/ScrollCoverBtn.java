/*
 * Horizontal slider whose thumb (sliderContainer holding sliderImage) moves inside this
 * RelativeLayout track; the thumb position is stored only as its leftMargin. setSliderPosition
 * snaps the thumb to one of seven cells by index, while onTouch drags it by the finger's raw-X
 * delta, clamped to the track. marginToProgress turns a margin into a progress value, which drag
 * events report to ScrollBtnChangeListener as started, changed and stopped. The listener is
 * dropped when the view leaves the window.
 */
package com.tencent.livemaster.business.shortvideo.edit.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.livemaster.R;

/**
 * 视频编辑 -- 滑块
 */
public class ScrollCoverBtn extends RelativeLayout implements View.OnTouchListener {

    /**
     * Static, so it is resolved once when the class loads; the cell and progress math treat it as
     * the thumb width.
     */
    public static final int sliderWidth = LanguageHelper.getDimension(R.dimen.dimen_20a);

    private ImageView sliderImage;
    private RelativeLayout sliderContainer;

    private ScrollBtnChangeListener scrollListener;
    /**
     * Raw screen X of the previous touch event, rewritten after every event so each ACTION_MOVE
     * sees only its own delta.
     */
    private float lastTouchX;

    public ScrollCoverBtn(Context context) {
        super(context);
        initView(context);
    }

    public ScrollCoverBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ScrollCoverBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 设置滑块位置
     *
     * @param argCurDuration 当前已经播放的进度时间
     * @return sr 当前已经播放的进度对应于总size的能滑动的范围多少度 0-1
     */
    public float setSliderPosition(int argCurDuration) {
        float sr = 0;
        if (null != sliderContainer) {
            int leftMargin = 0;

            // Example with a 700 px track and sliderWidth 40: cellWidth is 100, and index 3 gives
            // 300 - round(-30) = 330, which centres the thumb at 350, the middle of cell 3. Index
            // 6 or more pins the thumb to the right edge at 660. Before layout the measured width
            // is 0, so the results are meaningless.
            if (argCurDuration <= 0) {
                leftMargin = 0;
            } else if (argCurDuration >= 6) {
                leftMargin = getMeasuredWidth() - sliderWidth;
            } else {
                int cellWidth = Math.round(getMeasuredWidth() / 7.0f);
                leftMargin = argCurDuration * cellWidth - Math.round((sliderWidth - cellWidth) / 2.0f);
            }

            LayoutParams layoutParams = (LayoutParams) sliderContainer.getLayoutParams();
            layoutParams.leftMargin = leftMargin;
            sliderContainer.setLayoutParams(layoutParams);

            // The returned progress comes from the snapped margin, so it matches what a drag would
            // report at the same spot.
            sr = marginToProgress(leftMargin);
        }

        return sr;
    }

    public void setOnScrollBtnChangeListener(ScrollBtnChangeListener listener) {
        this.scrollListener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Raw coordinates are used because the touched view moves with the finger, which would
        // distort view-local X.
        float currentTouchX = event.getRawX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (null != scrollListener) {
                    scrollListener.onScrollStarted();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float offsetX = currentTouchX - lastTouchX;

                // The first MOVE measures from the DOWN position, because lastTouchX was updated
                // at the end of the DOWN event.
                moveSliderBy(offsetX);

                if (null != scrollListener) {
                    LayoutParams layoutParams = (LayoutParams) sliderContainer.getLayoutParams();
                    int leftMargin = layoutParams.leftMargin;
                    scrollListener.onScrollChanged(marginToProgress(leftMargin));
                }
                break;
            case MotionEvent.ACTION_UP:
                if (null != scrollListener) {
                    LayoutParams layoutParams = (LayoutParams) sliderContainer.getLayoutParams();
                    int leftMargin = layoutParams.leftMargin;
                    scrollListener.onScrollStopped(marginToProgress(leftMargin));
                }
                break;
            // ACTION_CANCEL lands here, so no onScrollStopped is sent for a cancelled gesture.
            default:
                break;
        }

        lastTouchX = currentTouchX;
        // Consuming every event, DOWN included, is what makes MOVE and UP reach this listener.
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing the listener stops callbacks into a screen that may be gone.
        this.scrollListener = null;
    }

    /*----------------------------------------PRIVATE-------------------------------------*/

    private void initView(Context context) {
        LayoutInflater mLayoutInflater = LayoutInflater.from(context);
        // attachToRoot is true, so the inflated views become children of this layout and
        // findViewById can reach them.
        mLayoutInflater.inflate(R.layout.layout_scroll_cover_btn, this, true);

        sliderContainer = findViewById(R.id.slider_container);
        sliderImage = findViewById(R.id.iv_slider);

        sliderContainer.setOnTouchListener(this);
    }

    public void setImageView(Bitmap bitmap) {
        sliderImage.setImageBitmap(bitmap);
    }

    public void setScaleType(ImageView.ScaleType type) {
        sliderImage.setScaleType(type);
    }

    private void moveSliderBy(float offsetX) {
        if (null != sliderContainer) {
            LayoutParams layoutParams = (LayoutParams) sliderContainer.getLayoutParams();
            // Compound assignment to the int margin truncates the float delta, so the fractional
            // part of each move is dropped.
            layoutParams.leftMargin += offsetX;

            // The margin is clamped between 0 and the track width minus the thumb's actual width.
            if (layoutParams.leftMargin < 0) {
                layoutParams.leftMargin = 0;
                Logger.debug("ScrollBtn", "layoutParams.leftMargin < leftLimit + minDuration A layoutParams.leftMargin = " + layoutParams
                        .leftMargin);
            } else if (layoutParams.leftMargin + sliderContainer.getWidth() >= this.getWidth()) {
                layoutParams.leftMargin = this.getWidth() - sliderContainer.getWidth();
                Logger.debug("ScrollBtn", "layoutParams.leftMargin + mSliderContainer.getWidth() >= getWidth() " +
                        "layoutParams.leftMargin = " + layoutParams.leftMargin);
            } else {
                Logger.debug("ScrollBtn", "default layoutParams.leftMargin = " + layoutParams.leftMargin);
            }

            sliderContainer.setLayoutParams(layoutParams);
        }
    }

    /**
     * 把LeftMargin转换成百分比
     */
    private float marginToProgress(int leftMargin) {
        float sr = 0;
        // Example with a 700 px track and sliderWidth 40: a margin of 330 gives a centre position
        // of 350 and a cell of 100, so progress is (350 - 50) / 600 = 0.5. A margin of 0 yields 0,
        // and a margin of 660 reaches rightLimit 680 and yields 1.
        int leftLimit = Math.round(sliderWidth / 2.0f);
        int rightLimit = getMeasuredWidth() - Math.round(sliderWidth / 2.0f);

        int position = leftMargin + Math.round(sliderWidth / 2.0f);
        if (position <= leftLimit) {
            sr = 0;
        } else if (position >= rightLimit) {
            sr = 1;
        } else {
            int cellWidth = Math.round(getMeasuredWidth() / 7.0f);
            sr = (float) (position - Math.round(cellWidth / 2.0f)) / (float) (getMeasuredWidth() - cellWidth);
        }

        return sr;
    }

    /**
     * The progress passed here always comes from marginToProgress on the thumb's current margin.
     */
    public interface ScrollBtnChangeListener {
        void onScrollStarted();

        void onScrollChanged(float progress);

        void onScrollStopped(float progress);
    }
}
