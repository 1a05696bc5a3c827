/*
 * Hosts a music trimming bar as a custom view that hands measuring, layout, drawing and touch
 * handling to a TimeBarScrollProcessor built in setData. Until setData runs, the view measures as
 * zero by zero and ignores touches, and the position and highlight setters drop their values; only
 * the listener is kept for later. A gesture whose down lands on the processor's scrollable region
 * is forwarded event by event and blocks parent interception. Other gestures fall through to
 * View's default handling.
 */
package com.tencent.livemaster.business.shortvideo.music.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class MusicCutTimeBarView extends View implements TimeBarHost {
    
    private static final String TAG = MusicCutTimeBarView.class.getSimpleName();

    private boolean justDragged = false;
    private boolean ready = false;
    private Paint paint = new Paint();
    private float density;
    private TimeBarScrollProcessor cutBar;
    
    /**
     * Scaled system distance in pixels that a move must exceed horizontally before it counts as a
     * drag.
     */
    private int touchSlop;
    private float downX;
    private float downY;
    /**
     * Set on each down; it decides whether later events of the gesture reach the processor and
     * whether they are consumed.
     */
    private boolean pressedOnBar;
    private boolean dragging;
    /**
     * Kept here so that a processor created by a later setData call still receives it.
     */
    private TimeBarScrollProcessor.ScrollListener moveListener;


    public MusicCutTimeBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        setFocusable(true);
        setFocusableInTouchMode(true);

        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        this.density = dm.density;
    }


    public void setData(String pcmFilePath, int duration, int cutBarWidth, int cutBarHeight, int lineWidth, int lineInterval){
        // Each call builds a fresh processor, so no state of an earlier one carries over; the
        // processor takes lineInterval before cutBarHeight.
        cutBar = new TimeBarScrollProcessor(this, pcmFilePath, duration, cutBarWidth, lineInterval, cutBarHeight, lineWidth);
        if(moveListener != null){
            cutBar.setScrollListener(moveListener);
        }
        paint.setAntiAlias(true);
        ready = true;
        // Needed because onMeasure reports zero size until cutBar exists.
        requestLayout();
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(cutBar == null){
            setMeasuredDimension(0, 0);
        } else {
            // Takes the spec sizes as given whatever the mode, so the parent's constraints alone
            // decide the size.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if(cutBar != null){
            cutBar.layout(changed, l, t, r, b);
        }
    }

    
    @Override
    protected void onDraw(Canvas canvas) {

        if (cutBar != null) {
            cutBar.draw(canvas);
        }
    }

    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        
        if (!isEnabled() || cutBar == null) {
            return false;
        }
        
        // The mask strips pointer-index bits so multi-touch actions still match.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();

                // Only a down on the processor's scrollable region starts a drag at once.
                pressedOnBar = cutBar.isScrollable(downX, downY);
                if (pressedOnBar) {
                    setPressed(true);
                    invalidate();

                    startDragging();
                    forwardEvent(event);

                    disallowParentIntercept();
                }else{
                    // pressedOnBar stays false here, so the rest of this gesture is neither
                    // forwarded nor consumed by the final return.
                    return super.onTouchEvent(event);
                }

                break;
                
            case MotionEvent.ACTION_MOVE:
                // A move past the slop starts dragging even when the down missed the bar, but
                // forwardEvent still drops it because pressedOnBar is false.
                if(!isDragging() && Math.abs(event.getX() - downX) > touchSlop){
                    setPressed(true);
                    invalidate();

                    startDragging();
                    forwardEvent(event);
                    
                    disallowParentIntercept();
                }else{
                    forwardEvent(event);
                }
                
                break;

            case MotionEvent.ACTION_UP:
                if (dragging) {
                    forwardEvent(event);

                    stopDragging();
                    setPressed(false);
                    justDragged = true;

                } else {
                    // An up with no drag in progress is still forwarded, bracketed by start and
                    // stop so the dragging flag ends up cleared.
                    startDragging();
                    forwardEvent(event);

                    stopDragging();
                }

                // Called on every up once a listener has been set.
                if (moveListener != null) {
                    moveListener.onScrollEnd();
                }
                invalidate();
                break;

            case MotionEvent.ACTION_CANCEL:
                // Cancel reaches the processor only for a drag in progress, and only after the
                // flag is cleared.
                if (dragging) {
                    stopDragging();
                    forwardEvent(event);
                    setPressed(false);
                }
                invalidate();
                break;
        }
        
        // the event is consumed only when the touch started on the bar
        return pressedOnBar;
    }

    /**
     * All forwarding goes through here, so nothing reaches the processor unless the gesture began
     * on the bar.
     */
    private final void forwardEvent(MotionEvent ev) {

        if (pressedOnBar) {
            cutBar.onTouchEvent(ev);
        }
    }
    
    /**
     * Keeps a scrolling parent from taking over the gesture once the bar owns it.
     */
    private void disallowParentIntercept() {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }
    
    
    void startDragging() {
        dragging = true;
    }

    boolean isDragging() {
        return dragging;
    }

    void stopDragging() {
        dragging = false;
    }

    @Override
    public void postInvalidate() {
        super.postInvalidate();
    }
    
    /**
     * The listener reaches the processor now if setData ran first, and otherwise when setData
     * creates it.
     */
    public void setOnMusicMoveListener(TimeBarScrollProcessor.ScrollListener listener){
        this.moveListener = listener;
        if(cutBar != null){
            cutBar.setScrollListener(moveListener);
        }
    }

    /**
     * Only the position reaches the processor, and only after setData has created it.
     */
    public void setCurrentPosition(int currentPosition,int duration) {
        if(cutBar != null){
            cutBar.setPlayPosition(currentPosition);
        }
    }


    /**
     * Left and right limits become the processor's highlight edges; before setData they are
     * dropped.
     */
    public void setLeftLimit(int leftLimit) {
        if(cutBar != null){
            cutBar.setHighlightLeft(leftLimit);
        }
    }
    
    public void setRightLimit(int rightLimit) {
        if(cutBar != null){
            cutBar.setHighlightRight(rightLimit);
        }
    }


}
