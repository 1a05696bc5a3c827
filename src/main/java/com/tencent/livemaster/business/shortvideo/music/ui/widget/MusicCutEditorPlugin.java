/*
 * Android widget for choosing a time segment of a music track. A selection box between two
 * draggable handles sits over a time bar, and pixel positions convert to milliseconds at a fixed
 * msPerPx rate. resetVideoInfo must run after inflation and before any drag, because it sets the
 * duration range, the pixel scale, the ruler and the first box layout. Handle drags resize the box
 * from values captured on ACTION_DOWN, and the time bar's own scroll shifts the window.
 * updateVideoPos combines both offsets into segmentStartMs and segmentEndMs, which are reported to
 * the OnShortVideoCutListener.
 */
package com.tencent.livemaster.business.shortvideo.music.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.util.DeviceInfo;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.shortvideo.edit.ui.widget.HorizontalScaleScrollView;

public class MusicCutEditorPlugin extends RelativeLayout {
    private String logTag = "MusicCutEditorPlugin";

    private RelativeLayout.LayoutParams flagParams;
    private RelativeLayout.LayoutParams leftImageParams;
    private RelativeLayout.LayoutParams rightImageParams;

    /**
     * Optional; every place that calls it checks for null first.
     */
    private OnShortVideoCutListener cutListener;

    /**
     * Raw screen x at ACTION_DOWN; each move offset is measured from this point, not from the
     * previous event.
     */
    private float touchStartX;

    private long videoDurationMs; /** 视频总时间 */

    private Bitmap coverBitmap;
    private RelativeLayout flagLayout;
    private Button leftTextButton;
    private Button rightTextButton;
    private ImageView leftImage;
    private ImageView rightImage;
    private View activeView; /** 当前被拖动的view View */
    private MusicCutTimeBarView timeBar;
    private HorizontalScaleScrollView scaleScrollView;

    private int screenWidth; /** 屏幕宽度 */
    private int buttonWidth; /** 按钮栏宽度 */
    protected float trackWidthPx; /** 可用的滑动轨道的宽度 */
    private float videoWidthPx = 0; /** 视频总时间所占px */

    private int minWidthPx = 0; /** 视频剪切选中框的最小宽度 */
    private int startFlagWidth = 0; /** 拖动开始时，选中框的宽度 */
    private int startFlagMargin = 0; /** 拖动开始时，选中框的左边距 */

    /**
     * Unused track width to the right of a track shorter than the maximum duration; the right
     * handle is stopped before it.
     */
    private int rightGapPx = 0;
    /**
     * How far the box's left edge has moved right of its starting margin, in px; part of the start
     * time.
     */
    private int scrollOffsetPx = 0;
    private int endGapPx = 0;
    /**
     * Last x reported by the time bar's scroll listener, in px; added to scrollOffsetPx to get the
     * start time.
     */
    private int movedDistance = 0;

    private int leftImageWidth = 0;
    private int rightImageWidth = 0;

    private STATUS status = STATUS.stop;

    private long segmentStartMs; /** 剪切后新视频的起始时间 */
    private long segmentEndMs; /** 剪切后新视频的结束时间 */
    private float msPerPx = 0; /** 每个像素点对应的视频时间 */

    /**
     * Defaults until resetVideoInfo supplies min and max, which setDurationRange may then adjust.
     */
    private int minDurationMs = 5000;
    private int maxDurationMs = 15000;

    /**
     * Pixel width of each handle; the box is the selection width plus one handle on each side.
     */
    private int handleWidth = 54;
    enum STATUS {
        scrolling,
        stop,
    }

    /** 继承父类初始化函数 */
    public MusicCutEditorPlugin(Context context) {
        super(context);
    }

    public MusicCutEditorPlugin(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MusicCutEditorPlugin(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnShortVideoCutListener(OnShortVideoCutListener l) {
        this.cutListener = l;
    }

    /**
     * Narrowed to int, so millisecond values above Integer.MAX_VALUE would wrap.
     */
    public int getSegmentFrom() {
        return (int) segmentStartMs;
    }

    public int getSegmentTo() {
        return (int) segmentEndMs;
    }

    public interface OnShortVideoCutListener {
        void onLeftBtnMove(MotionEvent event, long startTimeMs);

        void onRightBtnMove(MotionEvent event, long endTimeMs);

        void onScroll(int startTimeMs, int endTimeMs);

        void onScrollEnd();

        void onKeyUp(int startTimeMs, int endTimeMs);

        void onKeyDown();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Skipped when the layout editor renders the view, so the preview doesn't run this setup.
        if (!this.isInEditMode()) {
            coverBitmap = ((BitmapDrawable) LanguageHelper.getDrawable(R.drawable.video_replay_cover)).getBitmap();

            flagLayout = findViewById(R.id.video_new_cut_flag_btn);
            leftTextButton = findViewById(R.id.video_new_cut_txt_left);
            rightTextButton = findViewById(R.id.video_new_cut_txt_right);
            leftImage = findViewById(R.id.video_new_cut_img_left);
            rightImage = findViewById(R.id.video_new_cut_img_right);
            timeBar = findViewById(R.id.music_time_bar);
            scaleScrollView = findViewById(R.id.horizontal_scale);
            scaleScrollView.setClickable(false);
            // Consuming every touch keeps the ruler from scrolling or reacting by itself; it
            // changes only when this class sets its values.
            scaleScrollView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            bindTouchListeners();
        }
    }

    /**
     * 对音乐剪切相关信息初始化
     */
    public void resetVideoInfo(long totalDuration, int min, int max) {
        videoDurationMs = totalDuration;
        Logger.debug(logTag, "resetVideoInfo videoDuration = " + totalDuration);
        // Must follow the assignment above, because the range rules compare against
        // videoDurationMs. The msPerPx below then uses the adjusted maxDurationMs.
        setDurationRange(min, max);
        screenWidth = (DeviceInfo.getScreenWidth(getContext()));
        buttonWidth = LanguageHelper.getDimensionPixelSize(R.dimen.music_cut_btn_width);
        // The track spans the screen minus one button column on each side and always represents
        // maxDurationMs. For example, a 1080 px screen with 90 px buttons gives 900 px, and 15000
        // ms over that is an msPerPx of about 16.67.
        trackWidthPx = screenWidth - (buttonWidth * 2);
        float trackWidthMs = maxDurationMs;
        msPerPx = trackWidthMs / trackWidthPx;

        // Truncated to whole pixels: at that rate a 9000 ms track is 540 px, and a 5000 ms minimum
        // gives a minWidthPx of 300.
        videoWidthPx = (int) (videoDurationMs / msPerPx);

        minWidthPx = (int) (minDurationMs / msPerPx);

        scaleScrollView.setMaxTime(maxDurationMs);
        scaleScrollView.invalidate();
        initTimeBar((int) totalDuration, max);
        // resetSegment must come before updateLayout, which reads segmentEndMs when the track is
        // longer than the box.
        resetSegment();
        updateLayout();
        initRuler();
    }

    /**
     * 初始化时间轴的显示。
     */
    private void initTimeBar(int total, int max) {
        int w = DeviceInfo.getScreenWidth(getContext());
        int leftMargin = LanguageHelper.getDimensionPixelSize(R.dimen.dimen_9a);
        timeBar.setData(null, total, max, w, leftMargin, buttonWidth);
        // Scrolling the time bar shifts the selection window without resizing the box; x is stored
        // as movedDistance and turned into times by updateVideoPos.
        timeBar.setOnMusicMoveListener(new TimeBarScrollProcessor.ScrollListener() {
            @Override
            public void onScroll(float x, float music) {
                movedDistance = (int) x;
                updateVideoPos();
                if (cutListener != null) {
                    cutListener.onScroll((int) segmentStartMs, (int) segmentEndMs);
                }
            }

            @Override
            public void onScrollStart() {
                if (cutListener != null) {
                    cutListener.onKeyDown();
                }
            }

            @Override
            public void onScrollEnd() {
                if (cutListener != null) {
                    cutListener.onScrollEnd();
                }
            }
        });
    }

    /**
     * Worked cases with min 5000 and max 60000: a 30000 ms track sets max to 30000, a 9000 ms
     * track sets it to 15000, and a 90000 ms track keeps 60000, so the box then covers only part
     * of the track.
     */
    private void setDurationRange(int min, int max) {
        minDurationMs = min;
        maxDurationMs = max;
        if (videoDurationMs > 15000 && videoDurationMs <= maxDurationMs) {
            /** 支持15秒以上长度视频，尽量选择短的 */
            maxDurationMs = (int) videoDurationMs;
        } else if (videoDurationMs <= 15000) {
            /** 15秒视频拍摄统一规定为15秒 */
            maxDurationMs = 15000;
        }
    }

    /** 初始化刻度尺 */
    private void initRuler() {
        // Example: 15000 ms gives 60 ticks, and over a 900 px track that is 15 px between ticks
        // and a 900 px rule.
        long sumDurationMs = maxDurationMs;
        // 250ms显示一个刻度
        int count = (int) (sumDurationMs / 250);
        int videoWidth = (int) (maxDurationMs / msPerPx);
        int scaleMargin = Math.round(videoWidth / (float) count);
        Logger.debug("SHORTVIDEO_EDITOR",
                "initRuler sumDurationMs =" + sumDurationMs + " count = " + count + "  scaleMargin =" + scaleMargin);
        // 刻度
        scaleScrollView.setScaleMargin(scaleMargin);
        scaleScrollView.setRectWidth(scaleMargin * count);
        scaleScrollView.setMax(count);
        scaleScrollView.invalidate();
    }

    /** 重设剪切控件中的初始参数 */
    private void resetSegment() {
        segmentStartMs = 0;
        // The first selection starts at zero and covers the whole track, capped at maxDurationMs.
        segmentEndMs = (videoDurationMs > maxDurationMs) ? maxDurationMs : videoDurationMs;
    }

    /** 更新剪切控件的显示 */
    private void updateLayout() {
        // Short case: the box matches the track length, and rightGapPx holds the unused part of
        // the track. For example, a 900 px track, a 540 px video, 90 px buttons and 54 px handles
        // give a 36 px margin, rightGapPx 360, a 648 px box and a 396 px right shade, which limits
        // the time bar to 36..684.
        if (videoWidthPx <= trackWidthPx) {
            // 视频时间小于最长时间
            rightGapPx = (int) (trackWidthPx - videoWidthPx);
            int videoPixel = (int) (videoDurationMs / msPerPx);

            flagParams = (LayoutParams) flagLayout.getLayoutParams();
            flagParams.leftMargin = buttonWidth - handleWidth;
            // The clamp covers buttons narrower than a handle, so the box never starts left of the
            // screen edge.
            if (flagParams.leftMargin < 0) {
                flagParams.leftMargin = 0;
            }
            flagParams.width = videoPixel + handleWidth * 2;
            flagLayout.setLayoutParams(flagParams);

            RelativeLayout.LayoutParams rightParams = (LayoutParams) rightImage.getLayoutParams();
            // The right shade fills whatever width the box leaves, and the time bar limits follow
            // the inner edges of both shades.
            rightParams.width = screenWidth - flagParams.leftMargin - flagParams.width;
            rightImage.setLayoutParams(rightParams);
            timeBar.setRightLimit(screenWidth - rightParams.width);

            RelativeLayout.LayoutParams leftParams = (RelativeLayout.LayoutParams) leftImage.getLayoutParams();
            leftParams.width = flagParams.leftMargin;
            leftImage.setLayoutParams(leftParams);
            timeBar.setLeftLimit(leftParams.width);

            endGapPx = 0;
            scrollOffsetPx = 0;
        } else {
            // 视频时间大于最长时间，只选取前一部分
            int maxDurationWidth = (int) (maxDurationMs / msPerPx);
            // Long case: the box covers maxDurationMs from the start and the rest of the track
            // lies past it. rightGapPx is 0, so the right handle may reach the end of the track
            // area.
            flagParams = (LayoutParams) flagLayout.getLayoutParams();
            flagParams.leftMargin = buttonWidth - handleWidth;
            if (flagParams.leftMargin < 0) {
                flagParams.leftMargin = 0;
            }
            flagParams.width = maxDurationWidth + handleWidth * 2;
            flagLayout.setLayoutParams(flagParams);

            RelativeLayout.LayoutParams rightParams = (LayoutParams) rightImage.getLayoutParams();
            rightParams.width = screenWidth - flagParams.leftMargin - flagParams.width;
            rightImage.setLayoutParams(rightParams);
            timeBar.setRightLimit(screenWidth - rightParams.width);
            RelativeLayout.LayoutParams leftParams = (RelativeLayout.LayoutParams) leftImage.getLayoutParams();
            leftParams.width = flagParams.leftMargin;
            leftImage.setLayoutParams(leftParams);
            timeBar.setLeftLimit(leftParams.width);
            // Pixels of track after the first selection, taken from the segmentEndMs that
            // resetSegment set.
            endGapPx = (int) ((videoDurationMs - segmentEndMs) / msPerPx);
            scrollOffsetPx = 0;
            rightGapPx = 0;
        }
    }

    public void reset() {
    }

    /** 设置和绑定监听事件 */
    protected void bindTouchListeners() {
        leftTextButton.setOnTouchListener(new OnTouchListener() {
            /** 绑定左侧编剪按钮控制的触摸事件 */
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only one handle drags at a time, because both handles share touchStartX and the
                // start-of-drag fields.
                if (activeView == rightTextButton) {
                    return false;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (cutListener != null) {
                            cutListener.onKeyDown();
                        }
                        touchStartX = event.getRawX();
                        // The box and shade sizes are saved here, and every move recomputes from
                        // these saved values, so rounding doesn't build up over many moves.
                        flagParams = (LayoutParams) flagLayout.getLayoutParams();
                        leftImageParams = (LayoutParams) leftImage.getLayoutParams();
                        startFlagWidth = flagParams.width;
                        startFlagMargin = flagParams.leftMargin;
                        leftImageWidth = leftImageParams.width;
                        status = STATUS.scrolling;
                        activeView = leftTextButton;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Offset from the down position; positive means to the right.
                        float dX = event.getRawX() - touchStartX;
                        moveLeftHandle(dX, event.getRawX());
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        // The final times are computed and sent through onKeyUp before the drag
                        // state is cleared.
                        finishDrag();
                        flagParams = null;
                        leftImageParams = null;
                        status = STATUS.stop;
                        activeView = null;
                        break;
                }

                // Sent for every event that passes the guard, including down and up, with the
                // start time as it stands after the event.
                if (cutListener != null) {
                    cutListener.onLeftBtnMove(event, segmentStartMs);
                }
                // Returning false lets the Button's own touch handling run as well.
                return false;
            }
        });

        rightTextButton.setOnTouchListener(new OnTouchListener() {
            /** 绑定右侧编剪按钮控制的触摸事件 */
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Mirror of the left handle's guard.
                if (activeView == leftTextButton) {
                    return false;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (cutListener != null) {
                            cutListener.onKeyDown();
                        }
                        touchStartX = event.getRawX();
                        flagParams = (LayoutParams) flagLayout.getLayoutParams();
                        rightImageParams = (LayoutParams) rightImage.getLayoutParams();
                        startFlagWidth = flagParams.width;
                        startFlagMargin = flagParams.leftMargin;
                        rightImageWidth = rightImageParams.width;
                        status = STATUS.scrolling;
                        activeView = rightTextButton;

                        break;
                    case MotionEvent.ACTION_MOVE:
                        float dX = event.getRawX() - touchStartX;
                        moveRightHandle(dX);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        finishDrag();
                        flagParams = null;
                        rightImageParams = null;
                        status = STATUS.stop;
                        activeView = null;
                        break;
                }

                if (cutListener != null) {
                    // Sends the end time as it stands after each event.
                    cutListener.onRightBtnMove(event, segmentEndMs);
                }
                return false;
            }
        });
    }

    /** 结束拖动时更新起始时间 */
    private void finishDrag() {
        // Recomputes the times from the final box, then reports them once per gesture.
        updateVideoPos();
        if (cutListener != null) {
            cutListener.onKeyUp((int) segmentStartMs, (int) segmentEndMs);
        }
    }

    /** 移动左侧边界线时的处理逻辑 */
    private void moveLeftHandle(float offsetX, float currentX) {
        // leftImageParams is non-null only during a left drag. flagParams alone isn't enough,
        // because updateVideoPos also sets it outside drags.
        if (flagParams != null && leftImageParams != null) {
            // If the drag would pull the margin below buttonWidth - handleWidth, the offset is
            // clamped so the margin lands exactly there. For example, a start margin of 100 and a
            // base of 36 turn an offset of -80 into -64.
            if (startFlagMargin - (buttonWidth - handleWidth) + (int) offsetX < 0) {
                offsetX = -(startFlagMargin - (buttonWidth - handleWidth));
            }

            // A move that would shrink the selection below minWidthPx is dropped entirely, and the
            // box keeps its last accepted size. For example, with a 300 px minimum and a 648 px
            // box (540 px selection), offsets up to 240 are accepted.
            if (startFlagWidth - (handleWidth * 2) - (int) offsetX >= minWidthPx) {
                flagParams.width = startFlagWidth - (int) offsetX;
                flagParams.leftMargin = startFlagMargin + (int) offsetX;
                if (flagParams.leftMargin < 0) {
                    flagParams.leftMargin = 0;
                }

                leftImageParams.width = flagParams.leftMargin;
                timeBar.setLeftLimit(leftImageParams.width);
                flagLayout.setLayoutParams(flagParams);
                leftImage.setLayoutParams(leftImageParams);

                // Equals the margin's distance from its base, which is how far the start has moved
                // right, in px.
                scrollOffsetPx = leftImageParams.width + handleWidth - buttonWidth;
                updateVideoPos();
            }
        }
    }

    /** 拖动后更新视频时间戳 */
    private void updateVideoPos() {
        flagParams = (LayoutParams) flagLayout.getLayoutParams();
        // The handle widths are left out, so only the selection counts toward the duration.
        long distance = flagParams.width - handleWidth * 2;
        // Example: with msPerPx 20, movedDistance 10, scrollOffsetPx 40 and a 250 px selection,
        // the segment runs from 1000 ms to 6000 ms.
        segmentStartMs = (long) ((movedDistance + scrollOffsetPx) * msPerPx);
        segmentEndMs = segmentStartMs + (long) (distance * msPerPx);
        // Capped so the end never goes past the track length.
        if (segmentEndMs > videoDurationMs) {
            // 最后一帧的容错
            segmentEndMs = videoDurationMs;
        }
        Logger.debug(logTag, "setVideoPos mVideoStartTimeMsPos = " + segmentStartMs + " , mVideoEndTimeMsPos = " + segmentEndMs);
    }

    /** 移动后侧边界线时的处理逻辑 */
    private void moveRightHandle(float offsetX) {
        if (flagParams != null && rightImageParams != null) {
            // The right edge may not pass screenWidth - rightGapPx - (buttonWidth - handleWidth),
            // which is the end of the track area or of a shorter track. An overshoot is clamped to
            // land exactly on that edge.
            if (startFlagWidth + startFlagMargin + (int) offsetX > screenWidth - rightGapPx - (buttonWidth - handleWidth)) {
                offsetX = screenWidth - rightGapPx - (buttonWidth - handleWidth) - startFlagWidth - startFlagMargin;
            }
            // Same minimum-width rule as the left handle; a rejected move leaves the box
            // unchanged.
            if (startFlagWidth - (handleWidth * 2) + (int) offsetX >= minWidthPx) {
                flagParams.width = (int) (startFlagWidth + offsetX);
                // A right drag doesn't change the left margin, so the right shade takes whatever
                // width the box frees.
                rightImageParams.width = screenWidth - flagParams.leftMargin - flagParams.width;

                flagLayout.setLayoutParams(flagParams);
                rightImage.setLayoutParams(rightImageParams);
                timeBar.setRightLimit(screenWidth - rightImageParams.width);
                endGapPx = rightImageParams.width;
                updateVideoPos();
            }
        }
    }

    /**
     * Sets the time bar limits directly; the next layout update or handle drag sets them again.
     */
    public void setTimeBarRange(int min, int max) {
        timeBar.setLeftLimit(min);
        timeBar.setRightLimit(max);
    }
}
