/*
 * Shows a row of video thumbnails under a selection window (cutFlagLayout) with a drag handle at
 * each end and a dimmed hint image on either side. It converts the window's pixel position into a
 * start and end time in milliseconds through msPerPx. After inflation, setup must run before
 * anything else: it fixes maxTime first, derives the pixel scale from it, then fills placeholder
 * thumbnails, the tick ruler and the initial window. Each handle press stores a snapshot in the
 * dragStart fields, moves resize the window and hint images, and refreshSegment turns
 * scrollOffsetX plus the hint widths back into segmentStart/segmentEnd, which are reported to
 * OnShortVideoCutListener.
 */
package com.tencent.livemaster.business.shortvideo.edit.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.util.DeviceInfo;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.shortvideo.edit.ui.widget.HorizontalScaleScrollView;
import com.tencent.ugc.TXVideoEditConstants;

import java.util.ArrayList;

public class ShortVideoCutEditorPlugin extends RelativeLayout {
    /**
     * Set to scrolling on a handle's ACTION_DOWN and back to stop on ACTION_UP or ACTION_CANCEL.
     */
    enum STATUS {
        scrolling,
        stop,
    }

    private static final String TAG = "SHORTVIDEO_EDITOR";

    private TXVideoEditConstants.TXVideoInfo videoInfo;
    private RelativeLayout playProgressView;
    private RelativeLayout endPlaceholder;

    /**
     * Clip length in milliseconds, copied from the video info in setup.
     */
    private long duration;
    /**
     * Selected range in milliseconds; rewritten from pixel widths by refreshSegment, finishDrag
     * and the scroll-idle callback, and clamped there so the end never passes duration.
     */
    private long segmentStart;
    private long segmentEnd;

    private RelativeLayout cutFlagLayout;
    private Button leftButton;
    private Button rightButton;
    /**
     * Handle currently being dragged, or null; each handle's listener ignores events while the
     * other one holds it, so only one drag runs at a time.
     */
    private View pressedButton;
    private ImageView leftHintImage;
    private ImageView rightHintImage;
    private ShortVideoCoverRecyclerView coverRecyclerView;
    private ThumbAdapter adapter;
    private HorizontalScaleScrollView scaleScrollView;

    private int buttonWidth;
    private int screenWidth;
    /**
     * Snapshot taken on ACTION_DOWN: the window width, plus the window's left margin for the left
     * handle or its right margin for the right handle. Move events measure their offset from these
     * values.
     */
    private int dragStartWidth = 0;
    private int dragStartMargin = 0;
    /**
     * Smallest right margin the window may have: the empty area to the right of a clip narrower
     * than the timeline. It is set only in the narrow-clip branch of updateCutView.
     */
    private int minRightMargin = 0;
    private float contentWidthPx = 0;
    /**
     * Minimum selectable span in pixels; a drag is rejected when the window's content width would
     * not stay above it.
     */
    private int minDragPx = 0;
    /**
     * Widths of the dimmed images, in pixels. Together with scrollOffsetX they are the only inputs
     * to the segment formula, so they must be updated whenever a hint image is resized.
     */
    private int leftHintWidth = 0;
    private int rightHintWidth = 0;
    /**
     * Horizontal scroll of the thumbnail strip in pixels, never below 0; it is added to both ends
     * of the segment.
     */
    private int scrollOffsetX = 0;
    private int dragStartLeftHintWidth = 0;             //拖动时左侧剪切图片显示的长度
    private int dragStartRightHintWidth = 0;            //拖动时右侧剪切图片显示的长度

    private float touchDownX;
    private RelativeLayout.LayoutParams centerLayoutParams;
    private RelativeLayout.LayoutParams leftHintLayoutParams;
    private RelativeLayout.LayoutParams rightHintLayoutParams;

    private TextView timeText;
    private ArrayList<ThumbnailItem> thumbnails = new ArrayList<>();

    private OnShortVideoCutListener cutListener;

    private STATUS status = STATUS.stop;

    private Bitmap coverBitmap;

    /**
     * Milliseconds per pixel: maxTime spread over the width between the two handles. For example,
     * with a 1080 px screen, 60 px buttons and a maxTime of 15000, this is 15000 / 960 = 15.625.
     */
    private float msPerPx = 0;
    protected float timelineWidth;
    protected float frameWidth = 0;

    private int minTime = 5000;
    private int maxTime = 15000;
    private int frameCount = 6;
    /**
     * Milliseconds covered by one thumbnail. maxTime / frameCount is integer division, so a
     * maxTime of 20000 gives 3333 and not 3333.33.
     */
    private float frameTime = maxTime / frameCount;

    public ThumbAdapter getShortVideoEditorAdapter() {
        return adapter;
    }

    /**
     * One strip cell: the bitmap to show and its width in pixels, which is narrowed for the frame
     * that runs past the clip's end.
     */
    static class ThumbnailItem {
        Bitmap bitmap;
        int width;

        public Bitmap getBitmap() {
            return bitmap;
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }
    }

    public void setOnShortVideoCutListener(OnShortVideoCutListener listener) {
        cutListener = listener;
    }

    /**
     * Both getters narrow the millisecond longs to int.
     */
    public int getSegmentFrom() {
        return (int) segmentStart;
    }

    public int getSegmentTo() {
        return (int) segmentEnd;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Placeholder image used for every thumbnail slot until real frames replace it; the cast
        // assumes the resource loads as a BitmapDrawable.
        coverBitmap = ((BitmapDrawable) LanguageHelper.getDrawable(R.drawable.video_replay_cover)).getBitmap();

        cutFlagLayout = findViewById(R.id.video_new_cut_flag_btn);
        leftButton = findViewById(R.id.video_new_cut_txt_left);
        rightButton = findViewById(R.id.video_new_cut_txt_right);
        leftHintImage = findViewById(R.id.video_new_cut_img_left);
        rightHintImage = findViewById(R.id.video_new_cut_img_right);
        coverRecyclerView = findViewById(R.id.recyclerview_horizontal);
        timeText = findViewById(R.id.video_new_cut_txt_time);
        endPlaceholder = findViewById(R.id.recycler_view_end);
        playProgressView = findViewById(R.id.video_cut_play_progress);

        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // The strip starts out not scrollable; applyTimeRange later replaces this manager with one
        // whose scrolling depends on the clip length.
        linearLayoutManager.setScrollEnabled(false);
        coverRecyclerView.setLayoutManager(linearLayoutManager);

        // The adapter is built on this same list, so setThumbnail and clearThumbnails change what
        // the adapter shows.
        thumbnails = new ArrayList<>();
        adapter = new ThumbAdapter(thumbnails);
        coverRecyclerView.setAdapter(adapter);

        scaleScrollView = findViewById(R.id.horizontal_scale);
        scaleScrollView.setClickable(false);
        // Returning true consumes every touch, so the user cannot scroll the ruler directly; it
        // moves only by mirroring the strip.
        scaleScrollView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        coverRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Keeps the tick ruler aligned with the thumbnails by applying each strip scroll
                // delta to it.
                scaleScrollView.scrollBy(dx, dy);
            }
        });

        setupListeners();
    }

    public ShortVideoCutEditorPlugin(Context context) {
        super(context);
    }

    public ShortVideoCutEditorPlugin(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ShortVideoCutEditorPlugin(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    /**
     * Takes minTime as given but rewrites maxTime from the clip length. A 20000 ms clip with
     * maxDuration 60000 gives maxTime 20000. A 10000 ms clip gives 15000. A 90000 ms clip keeps
     * 60000. As a result, only clips shorter than 15000 ms end up with duration < maxTime, and
     * those get a non-scrolling strip.
     */
    private void applyTimeRange(int minDuration, int maxDuration) {
        minTime = minDuration;
        maxTime = maxDuration;

        // 视频时长在15秒到最大值之间时以视频时长为最大值
        // 不足15秒时最大值固定为15秒
        if (duration > 15 * 1000 && duration <= maxTime) {
            maxTime = (int) duration;
        } else if (duration <= 15 * 1000) {
            maxTime = 15 * 1000;
        }

        frameTime = maxTime / frameCount;

        if (duration < maxTime) {
            CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            linearLayoutManager.setScrollEnabled(false);
            coverRecyclerView.setLayoutManager(linearLayoutManager);
        } else {
            CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            linearLayoutManager.setScrollEnabled(true);
            coverRecyclerView.setLayoutManager(linearLayoutManager);
        }

        Logger.debug(TAG, "editor time shortvideo cut  min  =" + minTime + " max = " + maxTime + "  ONE_FRAME_TIME =" + frameTime);
    }

    /**
     * Steps run in a fixed order. maxTime must be final before msPerPx, the segment clamp,
     * thumbnail widths and the ruler are derived from it. The frame and timeline widths must exist
     * before fillThumbnails and updateCutView use them.
     */
    public void setup(TXVideoEditConstants.TXVideoInfo videoInfo, int thumbnailCount, long start, long end, int minDuration, int maxDuration) {
        this.videoInfo = videoInfo;
        duration = videoInfo.duration;

        applyTimeRange(minDuration, maxDuration); // 先重算最大值，再取
        screenWidth = DeviceInfo.getScreenWidth(getContext());
        buttonWidth = LanguageHelper.getDimension(R.dimen.short_video_cut_btn_width);

        // The space between the two handles is split into frameCount cells. For example, (1080 -
        // 120) / 6 = 160 px per frame.
        frameWidth = (screenWidth - buttonWidth * 2) / frameCount;
        timelineWidth = (screenWidth - buttonWidth * 2);

        msPerPx = maxTime / ((float)screenWidth - buttonWidth * 2);

        scaleScrollView.setMaxTime(maxTime);
        scaleScrollView.invalidate();

        applySegmentRange(start, end);

        fillThumbnails(thumbnailCount);

        updateScaleView();
        updateCutView();

        layoutEndPlaceholder();
    }

    /**
     * Puts the cover placeholder into each of the first count slots, then refreshes the whole
     * adapter once.
     */
    private void fillThumbnails(int count) {
        // 显示背景图
        for(int i = 0; i < count; i++) {
            setThumbnail(i, coverBitmap);
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * For a clip that fits, the end view fills the rest of the row after the thumbnails. For
     * example, 1080 - 60 - (9000 / 2500 × 160) = 444 px. For a longer clip, padding of one button
     * width on each side lets the first and last frames scroll between the handles.
     */
    private void layoutEndPlaceholder () {
        if(duration <= maxTime) {
            ViewGroup.LayoutParams lp = endPlaceholder.getLayoutParams();
            lp.width = (int)(screenWidth - buttonWidth - ((float)duration / frameTime * frameWidth));
            endPlaceholder.setLayoutParams(lp);
        }
        else {
            coverRecyclerView.setPadding(buttonWidth, coverRecyclerView.getPaddingTop(),
                    buttonWidth, coverRecyclerView.getPaddingBottom());
        }
    }

    /**
     * The ruler gets 10 ticks per frame and at least frameCount frames. When exactly frameCount
     * frames cover a clip between 15000 ms and maxTime, extra ticks are added. For 20000 ms: 20 %
     * 3 = 2, (20 − 2) / 60 = 0.3, 2 / 0.3 = 6.67, so scaleMax = (int)(60 + 6.67) = 66 and the tick
     * spacing is 960 / 66 ≈ 14.5 px. For 18000 ms the remainder is 0 and one tick is added, giving
     * 61.
     */
    private void updateScaleView() {
        int frames;

        if(timeToFrameIndex(duration) < frameCount) {
            frames = frameCount;
        }
        else {
            frames = timeToFrameIndex(duration);
        }//计算应该显示几个刻度
        int scaleMax = frames * 10;

        //以下为了让刻度里多余的long long的时间被采用长刻度来显示
        if(frames == frameCount && duration <= maxTime && duration > 15*1000) {
            float lastFloatTime = (float)duration * 1.0f /1000 % 3;
            float caculate = (duration * 1.0f /1000 - lastFloatTime) / (3 * 20);
            float getCaculate = lastFloatTime / caculate;
            if(getCaculate != 0) {
                scaleMax = (int) (getCaculate + scaleMax);
            }
            else {
                scaleMax += 1;
            }
        }

        scaleScrollView.setScaleMargin(frameWidth*frames / scaleMax);
        scaleScrollView.setRectWidth((int)(frames*frameWidth));
        scaleScrollView.setMax(scaleMax);
        scaleScrollView.invalidate();
    }

    /**
     * Keeps the span at most maxTime by moving the end. With start 2000, end 30000 and maxTime
     * 15000, the end becomes 17000.
     */
    private void applySegmentRange(long start, long end) {
        segmentStart = start;
        if(end - start < maxTime) {
            segmentEnd = end;
        }
        else {
            segmentEnd = maxTime + start;
        }
    }

    /**
     * Number of frames covering time, truncated. It rounds up only when time's whole seconds
     * exceed maxTime's. With frameTime 2500 and maxTime 15000: 41000 gives 16.4, rounded up to 17;
     * 40000 gives exactly 16; 14000 gives 5.
     */
    private int timeToFrameIndex(long time) {
        float idx = (float)time / frameTime;
        int frameIndex;
        frameIndex = (int)idx;

        if((time / 1000 ) > (maxTime / 1000)) {//避免整除的时候也执行了++刻度
            if(idx > frameIndex) {
                ++frameIndex;
            }
        }

        return frameIndex;
    }

    /**
     * Lays out the window and hint images from segmentStart/segmentEnd and sets the label. The
     * first branch handles a clip no wider than the timeline. The second handles a longer clip,
     * where positions are relative to the scrolled strip.
     */
    private void updateCutView() {
        contentWidthPx = (int) (duration / msPerPx);
        minDragPx = (int) (minTime / msPerPx);

        if (contentWidthPx <= timelineWidth) {

            int centerWidth = (int) ((segmentEnd - segmentStart) / msPerPx);
            //计算右侧的黑色位置
            minRightMargin = (int) (screenWidth - (contentWidthPx) - buttonWidth * 2);

            centerLayoutParams = (RelativeLayout.LayoutParams) cutFlagLayout.getLayoutParams();
            int leftOffset = (int) (segmentStart / msPerPx);

            centerLayoutParams.leftMargin = leftOffset;
            centerLayoutParams.width = centerWidth + buttonWidth * 2;
            centerLayoutParams.rightMargin = (int) ((minRightMargin + (duration - segmentEnd) / msPerPx));
            cutFlagLayout.setLayoutParams(this.centerLayoutParams);

            RelativeLayout.LayoutParams hintLayoutParams;
            hintLayoutParams = (RelativeLayout.LayoutParams) rightHintImage.getLayoutParams();
            hintLayoutParams.width = screenWidth - centerLayoutParams.leftMargin - centerLayoutParams.width;
            rightHintImage.setLayoutParams(hintLayoutParams);

            RelativeLayout.LayoutParams leftHintLayoutParam;
            leftHintLayoutParam = (RelativeLayout.LayoutParams) leftHintImage.getLayoutParams();
            leftHintLayoutParam.width = (int) (segmentStart / msPerPx);
            leftHintImage.setLayoutParams(leftHintLayoutParam);
            rightHintWidth = hintLayoutParams.width;
            leftHintWidth = leftHintLayoutParam.width;


            // Integer division by 100 before the float math truncates to one decimal: a span of
            // 9050 ms becomes 90, shown as 9.0.
            float time = ((segmentEnd - segmentStart) / 100 * 1.0f / 10);
            String timeStr = String.valueOf(time);
            String timeLabel = String.format(LanguageHelper.getString(R.string.ID_SHORTVIDEO_EDITPAGE_SELLECTED_DURATION_STRING_TIP), timeStr);

            // Compares against minTime in whole seconds, so the minimum-duration wording appears
            // only when the truncated span equals it, for example 5000 ms and 5.
            if (time == (minTime / 1000)) {
                String minTimeLabel = String.format("%.1f", time);
                String limitTimeLabel = String.format("%.1f", (float) (minTime / 1000));
                timeLabel = String.format(LanguageHelper.getString(R.string.ID_SHORTVIDEO_EDITPAGE_SELLECTED_MIN_DURATION_STRING_TIP), minTimeLabel, limitTimeLabel);
            }
            timeText.setText(timeLabel);

        } else {
            int centerWidth = (int) ((segmentEnd - segmentStart) / msPerPx);
            int leftOffset = (int) (segmentStart / msPerPx);

            //计算右侧的黑色位置
            centerLayoutParams = (RelativeLayout.LayoutParams) cutFlagLayout.getLayoutParams();
            centerLayoutParams.rightMargin = (int) ((maxTime - segmentEnd) / msPerPx);

            // If the selection ends past the screen edge, the window is pinned to the right edge
            // (right margin 0). After 200 ms the strip is scrolled by the overshoot plus four
            // button widths to bring the frames under it.
            if ((segmentEnd / msPerPx) > screenWidth) {

                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        coverRecyclerView.scrollBy((int) ((segmentEnd / msPerPx) - screenWidth + buttonWidth * 4), 0);
                    }
                }, 200);
                leftOffset = screenWidth - centerWidth - buttonWidth * 2;
                centerLayoutParams.rightMargin = 0;
            }
            contentWidthPx = timelineWidth;
            // dragStartMargin is 0 until a handle press has stored a margin in it.
            centerLayoutParams.leftMargin = dragStartMargin + leftOffset;
            if (segmentEnd - segmentStart < maxTime) {
                centerLayoutParams.width = (int) ((segmentEnd - segmentStart) / msPerPx) + buttonWidth * 2;
            } else {
                centerLayoutParams.width = screenWidth;
            }
            cutFlagLayout.setLayoutParams(this.centerLayoutParams);

            RelativeLayout.LayoutParams hintLayoutParams;
            hintLayoutParams = (RelativeLayout.LayoutParams) rightHintImage.getLayoutParams();
            hintLayoutParams.width = screenWidth - centerLayoutParams.leftMargin - centerLayoutParams.width;
            // The right hint width is kept at 0 or more when the window reaches or passes the
            // screen's right edge.
            if (hintLayoutParams.width < 0) {
                hintLayoutParams.width = 0;
            }
            rightHintImage.setLayoutParams(hintLayoutParams);

            RelativeLayout.LayoutParams leftHintLayoutParam;
            leftHintLayoutParam = (RelativeLayout.LayoutParams) leftHintImage.getLayoutParams();
            leftHintLayoutParam.width = leftOffset;
            leftHintImage.setLayoutParams(leftHintLayoutParam);
            rightHintWidth = hintLayoutParams.width;
            leftHintWidth = leftHintLayoutParam.width;


            float time = (float)(segmentEnd - segmentStart) / 1000;
            String timeLabel = String.format(LanguageHelper.getString(R.string.ID_SHORTVIDEO_EDITPAGE_SELLECTED_MAX_DURATION_STRING_TIP), String.format("%.1f", time), String.format("%.1f", (float)maxTime / 1000));

            timeText.setText(timeLabel);
        }
    }

    public void setThumbnail(int idx, Bitmap bitmap) {
        Logger.debug(TAG, "shortVideo editor addBitmap index= " + idx);

        ThumbnailItem item = new ThumbnailItem();
        item.setBitmap(bitmap);

        int width = (int) this.frameWidth;
        Logger.debug(TAG, "shortVideo editor addBitmap mDuration= " + duration + " MAX_TIME=" + maxTime);

        if (frameTime * (idx + 1) > videoInfo.duration) {
            int left = (int) ((idx + 1) * frameTime - videoInfo.duration);
            width = (int) (this.frameWidth - left / msPerPx);
        }

        Logger.debug(TAG, "shortVideo editor addBitmap width= " + width);
        item.setWidth(width);

        if (thumbnails.size() <= idx)
            thumbnails.add(idx, item);
        else
            thumbnails.set(idx, item);

        adapter.notifyItemChanged(idx);
    }

    /**
     * Handle listeners return false so each button's own touch handling still runs. Each handle
     * reports every event it processes to the listener, along with the current segment edge.
     */
    protected void setupListeners() {
        //左侧按钮拖动处理
        leftButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Logger.debug(TAG, "widgetListener  leftbtn 1=" + event.getAction());
                if (pressedButton == rightButton) {
                    Logger.debug(TAG, "widgetListener  leftbtn 2=" + event.getAction());
                } else {
                    Logger.debug(TAG, "widgetListener  leftbtn 3 = " + event.getAction());
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:

                            if (cutListener != null) {
                                cutListener.onKeyDown();
                            }

                            touchDownX = event.getRawX();
                            centerLayoutParams = (RelativeLayout.LayoutParams) cutFlagLayout.getLayoutParams();//滑块view，拖动它就是改变截取长度
                            leftHintLayoutParams = (RelativeLayout.LayoutParams) leftHintImage.getLayoutParams();//标记滑块左边暗色view，拖动滑块就是改变它的宽度

                            dragStartWidth = centerLayoutParams.width;//滑块长度
                            dragStartMargin = centerLayoutParams.leftMargin;//拖动时滑块距离左边的距离
                            dragStartLeftHintWidth = leftHintLayoutParams.width;//拖动时左侧剪切图片显示的长度
                            status = STATUS.scrolling;
                            pressedButton = leftButton;

                            break;
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                            finishDrag();
                            centerLayoutParams = null;
                            leftHintLayoutParams = null;
                            status = STATUS.stop;
                            pressedButton = null;
                            break;

                        case MotionEvent.ACTION_MOVE:
                            // Positive offset means the finger moved right, which shrinks the
                            // window from the left.
                            dragLeftHandle(event.getRawX() - touchDownX , event.getRawX());
                            break;

                    }
                    if (cutListener != null) {
                        cutListener.onLeftBtnMove(event, segmentStart);
                    }
                }
                return false;
            }
        });

        //右侧按钮拖动处理
        rightButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (pressedButton != leftButton) {

                    switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:

                        if (cutListener != null) {
                            cutListener.onKeyDown();
                        }

                        touchDownX = event.getRawX();
                        centerLayoutParams = (RelativeLayout.LayoutParams) cutFlagLayout.getLayoutParams();//滑块view，拖动它就是改变截取长度
                        rightHintLayoutParams = (RelativeLayout.LayoutParams) rightHintImage.getLayoutParams();//标记滑块右边暗色view，拖动滑块就是改变它的宽度

                        dragStartWidth = centerLayoutParams.width;//滑块长度
                        dragStartMargin = centerLayoutParams.rightMargin;//拖动时滑块距离右边的距离
                        dragStartRightHintWidth = rightHintLayoutParams.width;//拖动时右侧剪切图片显示的长度
                        status = STATUS.scrolling;
                        pressedButton = rightButton;

                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        finishDrag();
                        centerLayoutParams = null;
                        rightHintLayoutParams = null;
                        status = STATUS.stop;
                        pressedButton = null;

                        break;
                    case MotionEvent.ACTION_MOVE:
                        // The offset is reversed here: moving left gives a positive value, which
                        // grows the right margin and shrinks the window.
                        dragRightHandle(touchDownX - event.getRawX());
                        break;
                    default:
                        break;
                    }

                    if (cutListener != null) {
                        cutListener.onRightBtnMove(event, segmentEnd);
                    }
                }
                return false;
            }
        });
        coverRecyclerView.setOnItemScrollChangeListener(new ShortVideoCoverRecyclerView.OnItemScrollChangeListener() {
            @Override
            public void onItemScrolled(View itemView, int position) {
                // Treats every item as having this item's width. For example, a 160 px item at
                // position 2 with its left edge at -40 gives 2 × 160 + 40 = 360 px of scroll.
                scrollOffsetX = (itemView.getWidth() * position) - itemView.getLeft();
                if (scrollOffsetX <= 0) {
                    scrollOffsetX = 0;
                }
            }

            @Override
            public void onScrollStateChanged(int newState) {
                if (cutListener != null) {
                    cutListener.onScrollChangeState(newState);
                }

                Logger.debug(TAG, "short video editor  onChangeState state =" + newState);

                // Once scrolling stops, the same segment formula as refreshSegment converts the
                // new scroll offset into milliseconds and reports it through onScroll.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //滑动结束
                    long contentWidth = ((RelativeLayout.LayoutParams) cutFlagLayout.getLayoutParams()).width - buttonWidth * 2;
                    segmentStart = (long) (((scrollOffsetX + leftHintWidth) * msPerPx));// 保存视频的起始偏移
                    segmentEnd = (long) ((scrollOffsetX + screenWidth - rightHintWidth  - (buttonWidth) * 2) * msPerPx) ;
                    if (segmentEnd > duration) {
                        segmentEnd = duration;
                    }

                    if (cutListener != null) {
                        cutListener.onScroll((int) segmentStart, (int) segmentEnd);
                    }
                }

                // A user drag of the strip is reported as onKeyDown, like a handle press.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (cutListener != null) {
                        cutListener.onKeyDown();
                    }
                }
            }
        });
    }

    //拖动结束
    private void finishDrag() {
        // The segment is recomputed only when a listener is set. The end passed to onKeyUp is
        // start plus the window's content width (width minus both buttons) in milliseconds, so it
        // is not clamped to duration as segmentEnd is.
        centerLayoutParams = (RelativeLayout.LayoutParams) cutFlagLayout.getLayoutParams();
        long contentWidth = centerLayoutParams.width - buttonWidth*2;
        if (cutListener != null) {
            segmentStart =(long)(((scrollOffsetX + leftHintWidth)* msPerPx));

            segmentEnd = (long)((scrollOffsetX + screenWidth - rightHintWidth  - (buttonWidth) * 2)* msPerPx);

            if(segmentEnd > duration){
                segmentEnd = duration;
            }

            cutListener.onKeyUp((int) ((scrollOffsetX + leftHintWidth) * msPerPx), (int) (((scrollOffsetX + leftHintWidth) * msPerPx)+(contentWidth* msPerPx)));
        }
    }

    //拖动 移动左边时的处理
    private void dragLeftHandle(float offset, float touchEventRawX) {
        if (centerLayoutParams == null || leftHintLayoutParams == null) {
            return;
        }
        // Limits the offset so the window's left margin never goes below 0.
        if (dragStartMargin + (int) offset < 0) {
            //非法拖动，不可将滑块拖出可视区
            offset = -dragStartMargin;
        }

        if (dragStartWidth - (int) offset - buttonWidth * 2 > minDragPx) {
            centerLayoutParams.width = dragStartWidth - (int) offset;
            centerLayoutParams.leftMargin = dragStartMargin + (int) offset;

            leftHintLayoutParams.width = dragStartLeftHintWidth + (int) offset;
            cutFlagLayout.setLayoutParams(centerLayoutParams);
            leftHintImage.setLayoutParams(leftHintLayoutParams);

            leftHintWidth = leftHintLayoutParams.width;
            refreshSegment();

            long nCutDuration = segmentEnd - segmentStart;
            float time = (segmentEnd - segmentStart) / 100 * 1.0f / 10;

            // The span is capped at maxTime for the comparisons only. The labels compare in 100 ms
            // units, so a span within 100 ms of a limit shows that limit's wording.
            if (nCutDuration > maxTime) {
                nCutDuration = maxTime;
            }

            String timeLabel = "";
            if ((nCutDuration / 100) == (minTime / 100)) {
                timeLabel = String.format(LanguageHelper.getString(R.string.ID_SHORTVIDEO_EDITPAGE_SELLECTED_MIN_DURATION_STRING_TIP),
                        String.format("%.1f", (float)minTime * 1.0f / 1000),String.format("%.1f", (float)minTime * 1.0f / 1000));

            } else if ((nCutDuration / 100) == (maxTime / 100)) {
                timeLabel = String.format(LanguageHelper.getString(R.string.ID_SHORTVIDEO_EDITPAGE_SELLECTED_MAX_DURATION_STRING_TIP),
                        String.format("%.1f", (float)maxTime * 1.0f / 1000), String.format("%.1f", (float)maxTime * 1.0f / 1000));

            } else {
                String timeStr = String.valueOf(time);
                timeLabel = String.format(LanguageHelper.getString(R.string.ID_SHORTVIDEO_EDITPAGE_SELLECTED_DURATION_STRING_TIP), timeStr);
            }

            timeText.setText(timeLabel);
        }
    }

    /**
     * Converts pixels to milliseconds. The start is the scroll offset plus the left hint width.
     * The end is the screen width minus the right hint and both buttons, shifted by the scroll.
     * For example, with scroll 0, left hint 64 and right hint 400 at 15.625 ms/px, the range is
     * 1000 to 8750 ms.
     */
    private void refreshSegment() {
        centerLayoutParams = (RelativeLayout.LayoutParams) cutFlagLayout.getLayoutParams();
        segmentStart =(long)(((scrollOffsetX + leftHintWidth)* msPerPx));
        segmentEnd = (long)((scrollOffsetX + screenWidth - rightHintWidth  - (buttonWidth) * 2)* msPerPx) ;
        if(segmentEnd > duration){
            segmentEnd = duration;
        }
    }


    //拖动 移动右边时的处理
    private void dragRightHandle(float offset) {
        if (centerLayoutParams == null || rightHintLayoutParams == null) {
            return;
        }
        if (dragStartMargin + (int) offset < minRightMargin) {
            //非法拖动，不可将滑块拖出可视区
            offset = minRightMargin - dragStartMargin;
        }
        if (dragStartWidth - (int) offset - buttonWidth * 2 > minDragPx) {
            float newCenterRightMargin = dragStartMargin + (offset);

            centerLayoutParams.rightMargin =  newCenterRightMargin > 0?(int)newCenterRightMargin : 0;
            rightHintLayoutParams.width = centerLayoutParams.rightMargin;
            centerLayoutParams.width = screenWidth - rightHintLayoutParams.width - leftHintWidth;

            Logger.debug("fuck", "mLayoutParams_CenterProgress right space = " + (screenWidth - centerLayoutParams.width) + " mLayoutParams_HintRight.width=" + rightHintLayoutParams.width);

            rightHintWidth = rightHintLayoutParams.width;
            refreshSegment();

            long nCutDuration = segmentEnd - segmentStart;
            float time = (segmentEnd - segmentStart) / 100 * 1.0f / 10;

            if (nCutDuration > maxTime) {
                nCutDuration = maxTime;
            }

            String timeLabel = "";
            if ((nCutDuration / 100) == (minTime / 100)) {
                timeLabel = String.format(LanguageHelper.getString(R.string.ID_SHORTVIDEO_EDITPAGE_SELLECTED_MIN_DURATION_STRING_TIP), String.format("%.1f", (float)minTime * 1.0f / 1000),String.format("%.1f", (float)minTime * 1.0f / 1000));

            } else if ((nCutDuration / 100) == (maxTime / 100)) {
                timeLabel = String.format(LanguageHelper.getString(R.string.ID_SHORTVIDEO_EDITPAGE_SELLECTED_MAX_DURATION_STRING_TIP), String.format("%.1f", (float)maxTime * 1.0f / 1000), String.format("%.1f", (float)maxTime * 1.0f / 1000));

            } else {
                String timeStr = String.valueOf(time);
                timeLabel = String.format(LanguageHelper.getString(R.string.ID_SHORTVIDEO_EDITPAGE_SELLECTED_DURATION_STRING_TIP), timeStr);
            }
            timeText.setText(timeLabel);

            cutFlagLayout.setLayoutParams(centerLayoutParams);
            rightHintImage.setLayoutParams(rightHintLayoutParams);
        }
    }

    /**
     * All time values passed through these callbacks are milliseconds on the clip's timeline.
     */
    public interface OnShortVideoCutListener {
        void onKeyDown();

        void onKeyUp(int start, int end);

        void onScroll(int segmentStart, int segmentEnd);

        void onScrollChangeState(int state);

        void onLeftBtnMove(MotionEvent event, long segmentStart);

        void onRightBtnMove(MotionEvent event, long segmentEnd);
    }

    /**
     * Width of the played part, measured from the segment start. For example, time 3000 with start
     * 1000 gives 2000 / 15.625 = 128 px.
     */
    public void setPlayProgress(int time) {
        int progressWidth = (int) ((time - segmentStart) / msPerPx);
        ViewGroup.LayoutParams lp = playProgressView.getLayoutParams();
        lp.width = progressWidth;
        playProgressView.setLayoutParams(lp);
    }

    public void showPlayProgress() {
        ViewGroup.LayoutParams lp = playProgressView.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        playProgressView.setLayoutParams(lp);
    }

    public void hidePlayProgress() {
        ViewGroup.LayoutParams lp = playProgressView.getLayoutParams();
        lp.width = 0;
        playProgressView.setLayoutParams(lp);
    }

    /**
     * Empties the list the adapter reads from without notifying it; the next setThumbnail or
     * fillThumbnails sends the change notice.
     */
    public void clearThumbnails() {
        thumbnails.clear();
    }

    /**
     * Scrolling is switched off on both axes when the flag is cleared, so the strip ignores user
     * scroll gestures.
     */
    public class CustomLinearLayoutManager extends WrapContentLinearLayoutManager {

        private boolean scrollEnabled = true;

        public void setScrollEnabled(boolean flag) {
            this.scrollEnabled = flag;
        }

        public CustomLinearLayoutManager(Context context) {
            super(context);
        }

        @Override
        public boolean canScrollHorizontally() {
            //重写该方法.
            return scrollEnabled && super.canScrollHorizontally();
        }

        @Override
        public boolean canScrollVertically() {
            //重写该方法.
            return scrollEnabled && super.canScrollVertically();
        }
    }

    /**
     * An IndexOutOfBoundsException thrown during layout is printed and dropped, so that layout
     * pass ends early instead of propagating the exception.
     */
    public class WrapContentLinearLayoutManager extends LinearLayoutManager {
        public WrapContentLinearLayoutManager(Context context) {
            super(context);
        }

        public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        public WrapContentLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
    }
}
