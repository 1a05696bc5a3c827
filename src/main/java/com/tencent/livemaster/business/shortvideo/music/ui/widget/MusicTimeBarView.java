/*
 * Hosts a TimeBarScrollProcessor that draws and scrolls a strip of bars for picking a segment of
 * an audio track. init() creates the processor, which then supplies the measured height, does all
 * drawing and turns drags into scroll offsets. Until then the view measures 0 by 0, draws nothing
 * and refuses touches. onTouchEvent decides whether a gesture belongs to the bar, tracks it,
 * reports a click event with the music id on press, and forwards events to the processor. Playback
 * position and the selected window are passed straight to the processor in milliseconds.
 */
package com.tencent.livemaster.business.shortvideo.music.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.AppContext;
import com.tencent.ibg.tcutils.util.DeviceInfo;
import com.tencent.ibg.voov.analytics.EventNames;
import com.tencent.ibg.voov.analytics.EventReporter;

public class MusicTimeBarView extends View implements TimeBarHost {

    private static final String TAG = MusicTimeBarView.class.getSimpleName();

    private TimeBarScrollProcessor timeBar;

    private TimeBarScrollProcessor.MusicMoveListener moveListener;

    private String audioPath = "";
    private float offsetTime = 0;
    // 判断是否移动了
    private boolean moved = false;
    // 是否被初始化过
    private boolean initialized = false;
    private Paint paint = new Paint();
    private float density;

    private boolean hitBar;
    private boolean tracking; // true if there is a touch Event Handling in progress
    private float downX;
    private float downY;
    private float selectDuration = 0;// 所选音频长度
    // 触摸时，移动多少像素表示为拖动
    private int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    private float baseTime = 0f;

    private String musicId;

    public MusicTimeBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        setFocusableInTouchMode(true);
        density = context.getResources().getDisplayMetrics().density;
    }

    // 初始化配置
    public void init(final String path, final int totalDuration, final int screenDuration, final int viewWidth, final int viewHeight) {
        // Padding is fixed at 15 dp, and the stored moveListener is handed over, so
        // setOnMusicMoveListener may be called before or after init. An empty path logs and keeps
        // any earlier processor. requestLayout lets onMeasure pick up the processor's height.
        if (TextUtils.isEmpty(path)) {
            Logger.wtf(TAG, "audioPath is empty, can not init");
            return;
        }

        timeBar = new TimeBarScrollProcessor(this, path, totalDuration, screenDuration, DeviceInfo.dpToPx(AppContext.getContext(), 15.0F), viewWidth, viewHeight);
        timeBar.setMoveListener(moveListener);
        paint.setAntiAlias(true);
        initialized = true;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Before init there is nothing to show, so the view takes no space.
        if (timeBar == null) {
            setMeasuredDimension(0, 0);
            return;
        }

        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Width is taken from the spec size whatever its mode; height is the viewHeight given to
        // init.
        setMeasuredDimension(width, timeBar.measureHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (timeBar != null) {
            timeBar.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || timeBar == null) {
            return false;
        }

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // The processor accepts every point, so any down on an initialized, enabled view
                // starts a bar gesture.
                hitBar = timeBar.isScrollable(downX, downY);
                if (hitBar) {
                    EventReporter.create("click_event")
                            .setEventKey(EventNames.VIDEO_MUSIC_EDIT)
                            .setMusicId(musicId)
                            .report();
                    setPressed(true);
                    invalidate();
                    startTracking();
                    handleTouch(event);
                    // Keeps a scrolling parent from intercepting the rest of the drag.
                    disallowParentIntercept();
                }
                else {
                    return super.onTouchEvent(event);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // Only horizontal distance counts toward the slop, and this branch only changes
                // the tracking state; every move is still forwarded while hitBar is set.
                if (!isTracking() && Math.abs(event.getX() - downX) > touchSlop) {
                    setPressed(true);
                    invalidate();
                    startTracking();
                    handleTouch(event);
                    disallowParentIntercept();
                }
                else {
                    handleTouch(event);
                }
                break;

            case MotionEvent.ACTION_UP:
                if (isTracking()) {
                    handleTouch(event);
                    stopTracking();
                    setPressed(false);
                    moved = true;
                }
                else {
                    // An up without tracking is still forwarded inside a brief start and stop, so
                    // the processor sees the end of the gesture.
                    startTracking();
                    handleTouch(event);
                    stopTracking();
                }
                invalidate();
                break;

            case MotionEvent.ACTION_CANCEL:
                if (isTracking()) {
                    // Tracking stops before the cancel is forwarded, the reverse of the up path.
                    stopTracking();
                    handleTouch(event);
                    setPressed(false);
                }
                invalidate();
                break;

            default:
                break;
        }

        // The result follows hitBar from the last down, so a gesture is consumed only if it
        // started on the bar.
        if (hitBar) {
            return true;
        }
        else {
            return false;
        }
    }

    public void setMusicID(String musicId) {
        this.musicId = musicId;
    }

    /**
     * Events reach the gesture detector only for gestures that started on the bar.
     */
    private final void handleTouch(MotionEvent event) {
        if (hitBar) {
            timeBar.onTouchEvent(event);
        }
    }

    private void disallowParentIntercept() {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    void startTracking() {
        tracking = true;
    }

    boolean isTracking() {
        return tracking;
    }

    void stopTracking() {
        tracking = false;
    }

    @Override
    public void postInvalidate() {
        super.postInvalidate();
    }

    public float getSelectBeginTime() {
        return baseTime + offsetTime;
    }

    public float getSelectEndTime() {
        return baseTime + offsetTime + selectDuration;
    }

    /**
     * Clears the processor's listeners and cached bar heights but keeps the processor, so measure
     * and draw still use it until init runs again.
     */
    public void reset() {
        if (timeBar != null) {
            timeBar.release();
        }

        audioPath = "";
        initialized = false;
    }

    /**
     * Stored so init can pass it to a processor created later.
     */
    public void setOnMusicMoveListener(TimeBarScrollProcessor.MusicMoveListener listener) {
        moveListener = listener;
        if (timeBar != null) {
            timeBar.setMoveListener(moveListener);
        }
    }

    /**
     * 0 before init.
     */
    public int getPerScreenDuration() {
        return timeBar != null ? timeBar.getScreenDuration() : 0;
    }

    /**
     * start and duration are in ms; the processor turns them into highlight pixels.
     */
    public void setProgress(int start, int duration) {
        if (timeBar != null) {
            timeBar.setProgress(start, duration);
        }
    }

    public void setCurrentPosition(int position) {
        if (timeBar != null) {
            timeBar.setPlayPosition(position);
        }
    }

}
