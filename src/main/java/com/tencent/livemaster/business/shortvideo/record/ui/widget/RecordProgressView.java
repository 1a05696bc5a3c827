/*
 * Draws a horizontal recording progress bar whose finished clips, clip being recorded, divider
 * after each clip, seek marker and blinking cursor are all sized in proportion to maxDuration.
 * loadParts must run first, because only it calls initView, which creates the paints, the pending
 * segment and the blink handler and subscribes to TimingSeekEvent on the EventBus. During
 * recording, setProgress grows the pending segment, and finishPart moves it into the segments list
 * followed by a zero-length divider. The list therefore alternates clip, divider. markPaused and
 * deleteLastPart act on the last such pair, and release stops the blink loop and unsubscribes.
 */
package com.tencent.livemaster.business.shortvideo.record.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.shortvideo.record.ui.widget.timing.TimingSeekEvent;
import com.tencent.ugc.PartInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RecordProgressView extends View {
    private Paint fillPaint;
    private Paint pausedPaint;
    private Paint dividerPaint;
    private Paint seekPaint;

    private int maxDuration;
    private int minDuration;
    private int partCount;
    private int totalDuration;//之前视频片断加在一起的总时长
    private int backgroundColor;
    private int dividerColor;
    private int fillColor;
    private int pausedColor;

    /**
     * True from setProgress until finishPart, and it keeps the cursor drawn solid while blinking
     * is stopped.
     */
    private boolean recording = false;
    /**
     * Set by markPaused so that the next setProgress turns the paused clip back into a normal one.
     */
    private boolean markedPaused;
    /**
     * 表示已经录好了的片断，每两个录好的片断直接有一个 position 的切割线
     */
    private ArrayList<Segment> segments;

    /**
     * 表示正在录制的片断
     */
    private Segment pendingSegment;
    /**
     * Receives bus events only after initView registers it, and moves the seek marker to each
     * event's position in milliseconds.
     */
    private EventListener<TimingSeekEvent> timingListener = new EventListener<TimingSeekEvent>() {
        @Override
        public void onEvent(TimingSeekEvent event) {
            setSeekPosition(event.positionMs);
        }
    };

    public RecordProgressView(Context context) {
        super(context);
    }

    public RecordProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecordProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only parts whose file still exists are added, each as a clip plus a zero-length divider.
     * Their durations add to totalDuration and partCount, so later setProgress values are measured
     * past them. A null list adds nothing but still runs initView.
     */
    public void loadParts(List<PartInfo> editOldParts) {
        if (segments == null){
            segments = new ArrayList<>();
        }
        if (editOldParts != null) {
            File partFile = null;
            for (PartInfo partInfo : editOldParts) {
                partFile = new File(partInfo.getPath());
                if (partFile.exists()){
                    Segment segment = new Segment();
                    segment.type = COMPLETE_VIDEO;
                    segment.duration = (int) partInfo.getDuration();
                    segments.add(segment);
                    //在中间插一条空的 type= SEGMENT_TYPE_SPACE 的 segment
                    Segment seg = new Segment();
                    seg.type = SEGMENT_TYPE_SPACE;
                    seg.duration = 0;
                    segments.add(seg);

                    totalDuration += (int) partInfo.getDuration();
                    partCount++;
                }
            }
        }

        Logger.debug("RecordProgressView", "initData [mLastTotalDuration]" + totalDuration);
        initView();
    }

    private void initView() {
        fillPaint = new Paint();
        pausedPaint = new Paint();
        dividerPaint = new Paint();
        seekPaint = new Paint();
        fillPaint.setAntiAlias(true);
        pausedPaint.setAntiAlias(true);
        dividerPaint.setAntiAlias(true);
        seekPaint.setAntiAlias(true);
        // Background and divider share a colour, so dividers read as gaps cut into the fill. Fill
        // and paused also share one, so with these resources a paused clip looks like a complete
        // one.
        backgroundColor = LanguageHelper.getColor(R.color.text_color_black_t40);
        fillColor = LanguageHelper.getColor(R.color.text_color_white);
        pausedColor = LanguageHelper.getColor(R.color.text_color_white);
        dividerColor = LanguageHelper.getColor(R.color.text_color_black_t40);
        fillPaint.setColor(fillColor);
        pausedPaint.setColor(pausedColor);
        dividerPaint.setColor(dividerColor);
        seekPaint.setColor(fillColor);
        if (segments == null) {
            segments = new ArrayList<>();
        }
        pendingSegment = new Segment();
        markedPaused = false;
        // Created on the calling thread's looper, so blinkTask and its invalidate calls run on
        // that thread.
        handler = new Handler();
        // The cursor blinks from the start until the first setProgress call stops it.
        startBlink();
        EventBus.getInstance().register(TimingSeekEvent.class, timingListener);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(backgroundColor);
        float lastX = 0;
        float width = 0;
        int lastDuration = 0;
        // 画已经录好了的视频片断
        for (Segment segment : segments) {
            // A segment's right edge is its cumulative end time scaled to the view width. With
            // maxDuration 15000 and width 300, clips of 3000 and 6000 end at 60 and 180 px.
            width = getWidth() * ((float) (lastDuration + segment.duration) / maxDuration);
            switch (segment.type) {
                case COMPLETE_VIDEO:
                    canvas.drawRect(lastX, 0, width, getHeight(), fillPaint);
                    break;
                case PAUSED_VIDEO:
                    canvas.drawRect(lastX, 0, width, getHeight(), pausedPaint);
                    break;
                case SEGMENT_TYPE_SPACE:
                    // A divider has zero duration, so its rect starts dimen_0_4a left of the
                    // previous clip's end and paints over that clip's tail instead of taking
                    // space.
                    canvas.drawRect(lastX - getResources().getDimension(R.dimen.dimen_0_4a), 0, width, getHeight(), dividerPaint);
                    break;
            }
            lastDuration = lastDuration + segment.duration;
            lastX = width;
        }
        // The pending clip follows all finished segments, and lastX moves to its end so the cursor
        // sits after it.
        if (pendingSegment != null && pendingSegment.duration != 0) {
            canvas.drawRect(lastX, 0, lastX + (float) pendingSegment.duration / maxDuration * getWidth(), getHeight(), fillPaint);
            lastX += (float) pendingSegment.duration / maxDuration * getWidth();
        }

        // The marker is drawn only strictly inside the range, and setMaxDuration puts seekPosition
        // at maxDuration, which hides it until a seek event arrives.
        if (0 < seekPosition && seekPosition < maxDuration) {
            float seekLocation = getWidth() * ((float) seekPosition / maxDuration);
            canvas.drawRect(seekLocation, 0, seekLocation + getResources().getDimension(R.dimen.dimen_0_8a), getHeight(), seekPaint);
        }

        // 画闪动的分割线
        if (blinkVisible || recording) {
            canvas.drawRect(lastX, 0, lastX + getResources().getDimension(R.dimen.dimen_0_8a), getHeight(), dividerPaint);
        }

    }

    /**
     * 画已经录好了的视频片断（每个录好的片断直接都有一个空白块）
     */
    private static final int COMPLETE_VIDEO = 1;
    /**
     * PAUSED_VIDEO marks the clip chosen by markPaused, and SEGMENT_TYPE_SPACE marks the
     * zero-length divider after each clip.
     */
    private static final int PAUSED_VIDEO = 2;
    private static final int SEGMENT_TYPE_SPACE = 3;

    private Handler handler;

    /**
     * maxDuration is the divisor for every width in onDraw. Resetting seekPosition to it hides the
     * seek marker.
     */
    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
        seekPosition = this.maxDuration;
    }

    public void setMinDuration(int minDuration) {
        this.minDuration = minDuration;
    }

    /**
     * value is the total recorded time including earlier parts, so the pending clip is value minus
     * totalDuration. For example, 10500 with 9000 already recorded gives 1500.
     */
    public void setProgress(int value) {
        recording = true;
        stopBlink();
        // Only the first PAUSED segment found is restored, and only when markPaused set the flag.
        if (markedPaused) {
            for (Segment segment : segments) {
                if (segment.type == PAUSED_VIDEO) {
                    segment.type = COMPLETE_VIDEO;
                    markedPaused = false;
                    break;
                }
            }
        }
        pendingSegment.type = COMPLETE_VIDEO;
        pendingSegment.duration = value - totalDuration;
        invalidate();
    }

    /**
     * The pending clip is kept only when requestPartIndex equals partCount + 1, for example 3 when
     * two parts exist; otherwise it is discarded. Either way a fresh pending segment is made and
     * blinking restarts.
     */
    public void finishPart(int requestPartIndex) {
        recording = false;
        if (partCount + 1 == requestPartIndex) {
            totalDuration += pendingSegment.duration;
            segments.add(pendingSegment);
            //在中间插一条空的 type= SEGMENT_TYPE_SPACE 的 segment
            Segment segment = new Segment();
            segment.type = SEGMENT_TYPE_SPACE;
            segment.duration = 0;
            segments.add(segment);
            partCount++;
        }
        pendingSegment = new Segment();
        startBlink();
        invalidate();
    }

    public void setSeekPosition(long position) {
        this.seekPosition = position;
        invalidate();
    }

    /**
     * Index size - 2 is the last clip, because size - 1 is its trailing divider.
     */
    public void markPaused() {
        // 将最后一个片断标记为 PAUSED
        if (segments.size() >= 2) {
            segments.get(segments.size() - 2).type = PAUSED_VIDEO;
            markedPaused = true;
            invalidate();
        }
    }

    /**
     * Removes the trailing divider, then the clip, and subtracts the clip's duration so
     * setProgress offsets stay aligned. With fewer than two segments it only redraws.
     */
    public void deleteLastPart() {
        // 删除视频片断，包括空白分割片断。
        if (segments.size() >= 2) {
            segments.remove(segments.size() - 1);
            Segment remove = segments.remove(segments.size() - 1);
            totalDuration -= remove.duration;
            partCount--;
        }
        invalidate();
    }

    private boolean blinkVisible = false;

    /**
     * Reposts itself, so one post from startBlink keeps the cursor toggling every 500 ms until the
     * handler's queue is cleared.
     */
    private Runnable blinkTask = new Runnable() {
        @Override
        public void run() {
            blinkVisible = !blinkVisible;
            handler.postDelayed(blinkTask, 500);
            invalidate();
        }
    };
    private long seekPosition;


    private void startBlink() {
        if (handler != null) {
            handler.postDelayed(blinkTask, 500);
        }
    }

    /**
     * removeCallbacksAndMessages(null) clears every pending post on this handler, and blinkTask is
     * the only thing posted to it.
     */
    private void stopBlink() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * With the handler nulled, later startBlink calls do nothing, and unregistering ends seek
     * marker updates from the bus.
     */
    public void release() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        EventBus.getInstance().unregister(TimingSeekEvent.class, timingListener);
    }

    /**
     * duration is in the same milliseconds as maxDuration, and type is one of the three constants
     * above.
     */
    private static class Segment {
        public int type;
        public int duration;
    }
}
