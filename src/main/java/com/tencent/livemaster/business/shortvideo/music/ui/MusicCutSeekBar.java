/*
 * Horizontal slider that picks a start time inside a music track of musicDurationMs.
 * SlideController reports drag deltas in pixels, and the callback turns them into milliseconds
 * using the measured width. It clamps the start to [0, duration − minimum duration], moves the
 * thumb and the time label, and forwards each change to SlideChangeListener. Both durations must
 * be set before the first drag. setCanMove switches dragging off and dims the view.
 */
package com.tencent.livemaster.business.shortvideo.music.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.live.plugin.task.RoomTaskUtils;
import com.tencent.livemaster.business.shortvideo.edit.ui.widget.progress.SlideChangeListener;
import com.tencent.livemaster.business.shortvideo.edit.ui.widget.progress.SlideController;

/**
 * <p>用于设置音频片段播放起始时间</p>
 */
public class MusicCutSeekBar extends RelativeLayout {

    private ImageView sliderImage;
    private int thumbMarginPx = LanguageHelper.getDimension(R.dimen.dimen_4a);
    private View progressView;
    private TextView timeText;
    /**
     * When false, slide callbacks are ignored entirely and the thumb and progress bar are drawn
     * dimmed.
     */
    private boolean canMove = true;

    private SlideController slideController;
    private SlideChangeListener slideListener;

    private long musicDurationMs;
    private long minMusicDurationMs;

    /**
     * The current start in milliseconds; each drag adds to it rather than replacing it.
     */
    private long startTimeMs;

    private SlideController.SlideCallback slideCallback = new SlideController.SlideCallback() {
        @Override
        public void onSlideStart() {
            if (canMove && null != slideListener) {
                slideListener.onSlideStart();
            }
        }

        @Override
        public void onSlide(float deltaY) {
            if (canMove) {
                float deltaTime = pixelToTime(deltaY);
                // First keeps the start within [0, duration]. With a 1000 px width and 60000 ms
                // duration, a 50 px drag is 3000 ms; from a start of 58000 it is cut to 2000 ms.
                if (deltaTime > 0 && musicDurationMs - startTimeMs - deltaTime < 0) {
                    deltaTime = musicDurationMs - startTimeMs;
                } else if (deltaTime < 0 && startTimeMs + deltaTime < 0) {
                    deltaTime = -startTimeMs;
                }

                if (deltaTime != 0) {
                    startTimeMs += deltaTime;

                    // Then leaves room for the minimum length: a start of 55000 with a 10000 ms
                    // minimum and a 60000 ms duration becomes 50000.
                    if (startTimeMs + minMusicDurationMs > musicDurationMs) {
                        startTimeMs = musicDurationMs - minMusicDurationMs;
                    }

                    updateSliderMargin();

                    // The cast applies to startTimeMs before the division, so whole seconds go to
                    // formatTime: 50000 ms gives 50.
                    timeText.setText(String.format(LanguageHelper.getString(R.string.ID_MUSIC_CHOOSE_RANGE_START),
                            RoomTaskUtils.formatTime((int) startTimeMs / 1000)));
                    updateTimeTextMargin();

                    if (null != slideListener) {
                        slideListener.onSlideChanged(startTimeMs);
                    }
                }
            }
        }

        @Override
        public void onSlideEnd() {
            if (canMove && null != slideListener) {
                slideListener.onSlideEnd(startTimeMs);
            }
        }
    };

    public MusicCutSeekBar(Context context) {
        super(context);
        initView(context);
    }

    public MusicCutSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MusicCutSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_music_cut, this);
        timeText = findViewById(R.id.time_text);
        timeText.setText(LanguageHelper.getString(R.string.ID_MUSIC_RANGE_START));
        sliderImage = findViewById(R.id.slider_music_range);
        progressView = findViewById(R.id.progress);

        updateMoveState();

        slideController = new SlideController(sliderImage);
        bindSlideCallback();
    }

    public void setOnSlideChangedListener(SlideChangeListener slideListener) {
        this.slideListener = slideListener;
    }

    public void setMusicDuration(long musicDurationMs) {
        this.musicDurationMs = musicDurationMs;
    }

    public void setMinMusicDuration(long minMusicDuration) {
        this.minMusicDurationMs = minMusicDuration;
    }

    private void bindSlideCallback() {
        slideController.setSlideCallback(slideCallback);
    }

    /**
     * Treats the argument as seconds (2.5 gives 2500 ms) and feeds it to onSlide as a drag, so it
     * moves the start by that amount rather than setting it; negative values become 0.
     */
    public void setProgressFraction(float progressFraction) {
        if (null == slideCallback) {
            return;
        }
        progressFraction = progressFraction < 0 ? 0 : progressFraction;
        long timeMs = (long) (progressFraction * 1000);
        slideCallback.onSlide(timeToPixel(timeMs));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void updateSliderMargin() {
        MarginLayoutParams marginLayoutParams = (MarginLayoutParams) sliderImage.getLayoutParams();
        marginLayoutParams.leftMargin = computeSliderLeft();
        sliderImage.setLayoutParams(marginLayoutParams);
    }

    private void updateTimeTextMargin() {
        MarginLayoutParams marginLayoutParams = (MarginLayoutParams) timeText.getLayoutParams();
        marginLayoutParams.leftMargin = (int) computeTimeTextLeft();
        timeText.setLayoutParams(marginLayoutParams);
    }

    /**
     * Sets the start without moving the thumb or label; the next slide applies its delta from this
     * value.
     */
    public void setmStartTimeMs(long startTimeMs) {
        this.startTimeMs = startTimeMs;
    }

    private float computeTimeTextLeft() {
        float textCenterX = timeToPixel(startTimeMs);
        // Keeps the label's right edge inside the view by pulling it left when it would overflow.
        if (textCenterX + timeText.getMeasuredWidth() > getMeasuredWidth()) {
            textCenterX = getMeasuredWidth() - timeText.getMeasuredWidth();
        }
        return textCenterX;
    }

    private int computeSliderLeft() {
        float sliderCenterX = timeToPixel(startTimeMs);
        // Keeps the thumb inside the right edge using dimen_5a, then shifts it left by
        // thumbMarginPx.
        if (sliderCenterX + LanguageHelper.getDimension(R.dimen.dimen_5a) > getMeasuredWidth()) {
            sliderCenterX = getMeasuredWidth() - LanguageHelper.getDimension(R.dimen.dimen_5a);
        }
        return (int) sliderCenterX - thumbMarginPx;
    }

    private float timeToPixel(long time) {
        // Linear mapping from milliseconds to pixels across the measured width; musicDurationMs
        // must be non-zero.
        return time * 1.0f / musicDurationMs * getMeasuredWidth();
    }

    private float pixelToTime(float pixel) {
        // Returns 0 before layout (width 0), so drags before measurement change nothing.
        return getMeasuredWidth() == 0 ? 0 : pixel / getMeasuredWidth() * musicDurationMs;
    }

    public void setCanMove(boolean canMove) {
        this.canMove = canMove;
        updateMoveState();
    }

    /**
     * Called from initView and setCanMove so the colours always match canMove.
     */
    private void updateMoveState() {
        if (canMove) {
            sliderImage.clearColorFilter();
            progressView.setBackground(LanguageHelper.getDrawable(R.color.text_color_white));
        } else {
            sliderImage.setColorFilter(LanguageHelper.getColor(R.color.text_color_black_t50));
            progressView.setBackground(LanguageHelper.getDrawable(R.color.text_color_white_t30));
        }
    }
}
