/*
 * Maps an audio track onto a horizontally scrollable row of bars and turns scroll offsets into
 * milliseconds. One content width stands for 15000 ms, and totalWidth scales that to the whole
 * track. Each scroll that moves reports a start and end window to the MusicMoveListener. Bar
 * heights come from 1000 random values drawn once and indexed by scroll offset, so the pattern
 * moves with the drag. Bars inside the highlight range, up to the play position, get the highlight
 * color; the host supplies the context and redraws on invalidate.
 */
package com.tencent.livemaster.business.shortvideo.music.ui.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.AppContext;
import com.tencent.ibg.tcutils.util.DeviceInfo;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.livemaster.R;

import java.util.ArrayList;

public class TimeBarScrollProcessor {

    public interface ScrollListener {
        void onScrollStart();
        void onScroll(float time, float duration);
        void onScrollEnd();
    }

    /**
     * Reports the selected window (ms) after the bar was scrolled.
     */
    public interface MusicMoveListener {
        void onPlayPositionChanged(int start, int end);

        void onPlayerReady();
    }

    /**
     * Pixel distance between left edges of neighbouring bars, computed once when the class loads
     * from the application context's density.
     */
    private static final int SPACING = DeviceInfo.dpToPx(AppContext.getContext(), 4.0F);
    private static final int BAR_WIDTH = DeviceInfo.dpToPx(AppContext.getContext(), 2.0F);
    private final String tag = "MusicTimeBarScrollProcessor";

    private GestureDetector gestureDetector;

    private int durationMs;
    private int padding;
    private int viewWidth;
    private int viewHeight;

    private int contentWidth;
    private int totalWidth; // 整个背景的宽度( 缩放后 )

    private float minScroll;
    private float maxScroll;

    private TimeBarHost host;
    private int barCount; //所有条形数量

    /**
     * Current scroll in pixels, clamped by onScroll against minScroll and maxScroll.
     */
    private float scrollOffset;
    private float lastScrollOffset;
    private GestureDetector.OnGestureListener gestureListener = new ScrollGestureListener();
    private ScrollListener scrollListener;
    private Paint paint = new Paint();
    /**
     * Measured in content pixels at the 15000 ms per contentWidth scale.
     */
    private int currentPixel; //当前播放到的像素点位置
    /**
     * highlightLeft and highlightRight are view x coordinates, padding included, as set by
     * setProgress.
     */
    private int highlightLeft;
    private int highlightRight;
    private ArrayList<Double> randomHeights = new ArrayList<Double>();

    private int baseTop = 0;
    private boolean disabled;
    private int screenDuration;
    private MusicMoveListener moveListener;

    /**
     * Gestures are ignored when the track is shorter than screenDuration. Example: viewWidth 1080
     * and padding 45 give contentWidth 990. A 60000 ms track then gives totalWidth round(990 *
     * 60000 / 15000) = 3960 and maxScroll 2970. With SPACING at 12 px, that makes 330 bars.
     */
    public TimeBarScrollProcessor(TimeBarHost host, String audioPath, int totalDuration, int screenDuration, int padding, int viewWidth, int viewHeight) {
        disabled = totalDuration < screenDuration;

        this.host = host;
        this.screenDuration = screenDuration;
        this.durationMs = totalDuration;
        this.padding = padding;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        contentWidth = this.viewWidth - padding * 2;
        // 一屏内容宽度对应 15000 毫秒
        totalWidth = Math.round(contentWidth * totalDuration / 15000.0F);
        minScroll = 0;
        maxScroll = totalWidth - contentWidth;
        gestureDetector = new GestureDetector(this.host.getContext(), gestureListener);
        paint.setAntiAlias(true);

        barCount = Math.round((float) totalWidth / SPACING);

        // The 1000 heights are drawn once; bar indexes beyond them get a fresh random value on
        // every draw.
        for (int i = 0; i < 1000; i++) {
            randomHeights.add(randomHeight());
        }
    }

    /**
     * Exact comparison: any nonzero difference counts as unequal.
     */
    private boolean floatsEqual(float a, float b) {
        float diff = Math.abs(a - b);
        return diff == 0f;
    }

    /**
     * Centers bars vertically: a laid-out height of 120 with viewHeight 100 gives baseTop 10.
     */
    public void layout(boolean changed, int left, int top, int right, int bottom) {
        Logger.warn(tag, "layout " + (bottom - top) + ", mHeight = " + viewHeight);
        baseTop = (bottom - top - viewHeight) / 2;
        Logger.warn(tag, "layout baseTop " + baseTop);
    }

    /**
     * Draws at most one screen of bars; contentWidth / SPACING is integer-divided, so 990 / 12
     * gives 82. The first bar takes its height from index round(scrollOffset / SPACING), so the
     * strip shifts in whole bars as it scrolls.
     */
    public void draw(Canvas canvas) {
        canvas.save();
        int normalColor = LanguageHelper.getColor(R.color.text_color_white);
        int highlightColor = LanguageHelper.getColor(R.color.color_P1);
        int reserveBarCount = Math.round(contentWidth / SPACING);
        int drawBarCount = Math.min(barCount, reserveBarCount);
        RectF rect = new RectF(padding, 0, padding + BAR_WIDTH, viewHeight);
        int index = Math.round(scrollOffset / SPACING);
        for (int i = 0; i < drawBarCount; i++) {
            double random = obtainRandomValue(index + i);
            int height = (int)(random * viewHeight);
            rect.top = baseTop + (viewHeight - height) / 2;
            rect.bottom = rect.top + height;
            // Bars outside the highlight range are plain. Inside it, only bars whose content x
            // (left minus padding) is at or before currentPixel - scrollOffset take the highlight
            // color.
            if (rect.right < highlightLeft || rect.left > highlightRight) {
                paint.setColor(normalColor);
            }
            else if (rect.left - padding > currentPixel - scrollOffset) {
                paint.setColor(normalColor);
            }
            else {
                paint.setColor(highlightColor);
            }
            canvas.drawRoundRect(rect, BAR_WIDTH / 2, BAR_WIDTH / 2, paint);
            rect.left += SPACING;
            rect.right += SPACING;
        }

        canvas.restore();
    }

    /**
     * Result lies in [0.1, 1): values under 0.1 are raised by 0.3 into [0.3, 0.4).
     */
    private double randomHeight() {
        double height = Math.random();
        if (height < 0.1) {
            height += 0.3f;
        }
        return height;
    }

    /**
     * Falls back to a fresh random height for any index outside the list, including every index
     * after release() emptied it.
     */
    private double obtainRandomValue(int index) {
        double val;

        if (randomHeights == null) {
            Logger.debug(tag, "obtainRandomValue() mRandoms == null.");
            val = randomHeight();
        }
        else {
            if (index >= randomHeights.size()) {
                Logger.debug(tag, "obtainRandomValue() index >= mRandoms.size().");
                val = randomHeight();
            }
            else if (index >= 0) {
                val = randomHeights.get(index);
            }
            else {
                Logger.debug(tag, "obtainRandomValue() index < 0.");
                val = randomHeight();
            }
        }

        return val;
    }

    public boolean isScrollable(float x, float y) {
        return true;
    }

    /**
     * Does nothing when the track is shorter than one screen.
     */
    public void onTouchEvent(MotionEvent e) {
        if (!disabled && gestureDetector != null) {
            gestureDetector.onTouchEvent(e);
        }
    }

    public void setScrollListener(ScrollListener listener) {
        scrollListener = listener;
    }

    /**
     * Same scale as the bars: with contentWidth 990, 7500 ms maps to round(7500 * 0.066) = 495 px.
     */
    public void setPlayPosition(int ms) {
        float widthPerMs = contentWidth / 15000.0F;
        currentPixel = Math.round(ms * widthPerMs);
        Logger.debug(tag, "mCurrentPlayPosition = " + currentPixel + " , widthPerMs = " + widthPerMs + " , mPadding = " + padding);
        if (host != null) {
            host.invalidate();
        }
    }

    public void setHighlightLeft(int left) {
        highlightLeft = left;
    }

    public void setHighlightRight(int right) {
        highlightRight = right;
    }

    public void setMoveListener(MusicMoveListener listener) {
        moveListener = listener;
    }

    public int getScreenDuration() {
        return screenDuration;
    }

    public int measureHeight() {
        return viewHeight;
    }

    /**
     * Highlights the window of duration ms that starts at start ms.
     */
    public void setProgress(int start, int duration) {
        // Example with contentWidth 990 and padding 45: start 3000 and duration 6000 give
        // highlightLeft 45 + 198 = 243 and highlightRight 243 + 396 = 639.
        float widthPerMs = contentWidth / 15000.0F;
        highlightLeft = padding + Math.round(start * widthPerMs);
        highlightRight = highlightLeft + Math.round(duration * widthPerMs);
        if (host != null) {
            host.invalidate();
        }
    }

    /**
     * Later draws use a fresh random height per bar since the list is empty.
     */
    public void release() {
        scrollListener = null;
        moveListener = null;
        randomHeights.clear();
    }

    class ScrollGestureListener implements GestureDetector.OnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            if (scrollListener != null) {
                scrollListener.onScrollStart();
            }
            // Returning true from onDown is what makes GestureDetector go on to report scrolls for
            // this gesture.
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // distanceX is the previous x minus the current one, so dragging left grows
            // scrollOffset.
            synchronized (TimeBarScrollProcessor.this) {
                scrollOffset += distanceX;
            }

            if (scrollOffset < minScroll) {
                scrollOffset = minScroll;
            }

            if (scrollOffset > maxScroll) {
                scrollOffset = maxScroll;
            }

            float dx = scrollOffset - lastScrollOffset;
            lastScrollOffset = scrollOffset;
            // Redraw and listeners fire only when clamping left an actual change.
            if (!floatsEqual(dx, 0f)) {
                if (host != null) {
                    host.invalidate();
                }
                if (scrollListener != null) {
                    // Receives the offset in pixels and 0 for duration.
                    scrollListener.onScroll(scrollOffset, 0f);
                }
                if (moveListener != null) {
                    // Example: scrollOffset 495 with contentWidth 990 gives start 7500. With
                    // screenDuration 15000 and a 20000 ms track, the end is capped at 20000
                    // instead of 22500.
                    int start = Math.round(scrollOffset * 15000.0F / contentWidth);
                    moveListener.onPlayPositionChanged(start, Math.min(durationMs, start + screenDuration));
                }
            }

            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Returns true without moving, so a fling adds no scroll beyond the drag itself.
            return true;
        }

    }
}
