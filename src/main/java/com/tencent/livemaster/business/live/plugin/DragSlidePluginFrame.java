/*
 * Frame that turns finger drags into slide gestures: a ViewDragHelper moves a blank full-size
 * child the frame adds itself, while the frame's own touch handling picks a direction from the
 * offset since the down point and reports start, distance, switch and finish events to a
 * DragSlideListener. Directions are coded 1 up, 2 down, 3 left, 4 right; slideDirection is set by
 * the touch handlers and read by the drag callbacks to clamp movement and decide where a released
 * child settles, and it returns to 0 when the helper goes idle. setDirectionRight must run before
 * any drag, since it creates both the helper and the child. Releases are judged against a velocity
 * of 2000 and a distance of 400 pixels: past them the child settles a full frame away and a switch
 * is reported, otherwise it settles back at the origin.
 */
package com.tencent.livemaster.business.live.plugin;

import android.content.Context;
import android.graphics.Point;
import android.support.annotation.Nullable;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.ibg.tcbusiness.log.Logger;

public class DragSlidePluginFrame extends FrameLayout {

    /**
     * Blank full-size child for the drag helper to capture and move.
     */
    private View innerView;
    private DragSlideListener slideListener;

    /**
     * Resting position the child settles back to when a release falls short.
     */
    private Point originPoint = new Point();
    /**
     * Allowed horizontal side: true lets the child move right only, false left only. It flips
     * whenever the child leaves the frame sideways, so the next horizontal slide must go the
     * opposite way.
     */
    private boolean directionRight = true;
    private ViewDragHelper dragHelper;
    // 0 none, 1 up, 2 down, 3 left, 4 right
    private int slideDirection = 0;
    /**
     * Raw screen position of the last down; gaps in handleTouchMove are measured from here, not
     * from the previous move. -1 before the first down.
     */
    private float lastRawX = -1, lastRawY = -1;
    /**
     * Raw pixels a move must exceed on either axis before a direction is chosen; not scaled by
     * density.
     */
    private float touchSlop = 10;
    /**
     * Obtained lazily on the first event it needs and recycled in onDetachedFromWindow.
     */
    private VelocityTracker velocityTracker;
    /**
     * Pointer whose position is tracked; handlePointerUp hands it to another pointer when it
     * lifts.
     */
    private int activePointerId;

    /**
     * Checked only when handleTouchMove chooses or flips a direction; a slide in progress keeps
     * its direction when these change.
     */
    private boolean verticalEnabled = true;
    private boolean horizontalEnabled = true;


    /**
     * All callbacks use the direction codes 1 up, 2 down, 3 left, 4 right. A touch that ends with
     * no direction gives onFrameClick; choosing or flipping a direction gives onDragSlideStart;
     * child movement gives onDragSlideDistance; a release that sends the child off gives
     * onDragSlideSwitch; the child reaching a full frame size away gives onDragSlideFinish.
     */
    public interface DragSlideListener{
        void onFrameClick();
        void onDragSlideSwitch(int direction);
        void onDragSlideStart(int direction);
        void onDragSlideDistance(int direction, int distance);
        /*
         * @param direction 1向上拖动,向上消失, 2向下拖动,向下消失
         */
        void onDragSlideFinish(int direction);
        class DragSlideEvent{
            public int start;
            public int end;
        }
    }

    public DragSlidePluginFrame(Context context) {
        super(context);
    }

    public DragSlidePluginFrame(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the allowed side, then creates the drag helper and adds a child view; no drag can start
     * until this has run.
     */
    public void setDirectionRight(boolean directionRight) {
        this.directionRight = directionRight;
        initChildView();
    }

    private void initChildView(){
        initDragHelper();
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        innerView = new View(getContext());
        addView(innerView, params);
    }

    private void initDragHelper() {
        dragHelper = ViewDragHelper.create(this, 1.0f, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Any child may be captured; which way it moves is decided by the clamp methods
                // below.
                return true;
            }


            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Horizontal movement only during a left or right slide, and only toward the
                // allowed side: with directionRight true a left of -30 clamps to 0, with it false
                // a left of 30 clamps to 0. Otherwise the child stays at the origin x.
                if (slideDirection == 3 || slideDirection == 4) {
                    if (directionRight) {
                        if (left < 0)
                            return 0;
                    } else {
                        if (left > 0)
                            return 0;
                    }
                    return left;
                }
                return originPoint.x;
            }


            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                // Free in both directions during an up or down slide, so a finger that reverses
                // carries the child past the origin; otherwise held at the origin y.
                if (slideDirection == 1 || slideDirection == 2) {
                    return top;
                }
                return originPoint.y;
            }


            @Override
            public void onViewDragStateChanged(int state) {
                // Resetting here, once settling ends, lets the next gesture choose a fresh
                // direction.
                if (state == ViewDragHelper.STATE_IDLE)
                    slideDirection = 0;
                super.onViewDragStateChanged(state);
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                if (slideDirection == 1 || slideDirection == 2) {
                    // Vertical release: a fling faster than 2000 down or up sends the child a full
                    // frame height below or above. A slower release goes by distance from the
                    // origin: 450 pixels below settles below and reports a switch, 300 settles
                    // back.
                    if (yvel > 2000) {
                        dragHelper.settleCapturedViewAt(originPoint.x, getMeasuredHeight());
                        if (slideListener != null)
                            slideListener.onDragSlideSwitch(slideDirection);
                    } else if (yvel < -2000) {
                        dragHelper.settleCapturedViewAt(originPoint.x, -getMeasuredHeight());
                        if (slideListener != null)
                            slideListener.onDragSlideSwitch(slideDirection);
                    } else {
                        int top = releasedChild.getTop() - originPoint.y;
                        if (top > 400) {
                            dragHelper.settleCapturedViewAt(originPoint.x, getMeasuredHeight());
                            if (slideListener != null)
                                slideListener.onDragSlideSwitch(slideDirection);
                        } else if (top < -400) {
                            dragHelper.settleCapturedViewAt(originPoint.x, -getMeasuredHeight());
                            if (slideListener != null)
                                slideListener.onDragSlideSwitch(slideDirection);
                        } else
                            dragHelper.settleCapturedViewAt(originPoint.x, originPoint.y);
                    }
                } else if (slideDirection == 3 || slideDirection == 4) {
                    // Horizontal release only moves toward the allowed side. With directionRight
                    // true, a rightward fling over 2000, or a slower non-negative velocity with
                    // the child more than 400 pixels out, settles it at the frame width; any
                    // leftward velocity settles it back. The else branch mirrors this for the left
                    // side.
                    int left = releasedChild.getLeft() - originPoint.x;
                    if (directionRight) {
                        if (xvel > 2000) {
                            dragHelper.settleCapturedViewAt(getMeasuredWidth(), originPoint.y);
                            if (slideListener != null)
                                slideListener.onDragSlideSwitch(slideDirection);
                        } else if (xvel < 2000 && xvel >= 0) {
                            if (left > 400) {
                                dragHelper.settleCapturedViewAt(getMeasuredWidth(), originPoint.y);
                                if (slideListener != null)
                                    slideListener.onDragSlideSwitch(slideDirection);
                            } else
                                dragHelper.settleCapturedViewAt(originPoint.x, originPoint.y);
                        } else
                            dragHelper.settleCapturedViewAt(originPoint.x, originPoint.y);
                    } else {
                        if (xvel < -2000) {
                            dragHelper.settleCapturedViewAt(-getMeasuredWidth(), originPoint.y);
                            if (slideListener != null)
                                slideListener.onDragSlideSwitch(slideDirection);
                        } else if (xvel <= 0 && xvel > -2000) {
                            if (left < -400) {
                                dragHelper.settleCapturedViewAt(-getMeasuredWidth(), originPoint.y);
                                if (slideListener != null)
                                    slideListener.onDragSlideSwitch(slideDirection);
                            } else
                                dragHelper.settleCapturedViewAt(originPoint.x, originPoint.y);
                        } else
                            dragHelper.settleCapturedViewAt(originPoint.x, originPoint.y);
                    }
                }

                // Redraws so computeScroll runs and drives the settle started above.
                invalidate();
            }


            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                // Distances for the active direction: up and left report height plus top or width
                // plus left, which shrink toward 0 as the child nears fully off screen (height
                // 1000, top -300 gives 700); down reports top minus height, negative and rising
                // toward 0; right reports left itself, growing from 0. Horizontal values are
                // reported only for the allowed side.
                switch (slideDirection) {
                    case 1:
                        if (slideListener != null) {
                            slideListener.onDragSlideDistance(1, (changedView.getMeasuredHeight() + top));
                        }
                        break;
                    case 2:
                        if (slideListener != null) {
                            slideListener.onDragSlideDistance(2, (top - changedView.getMeasuredHeight()));
                        }
                        break;
                    case 3:
                        if (slideListener != null && !directionRight) {
                            slideListener.onDragSlideDistance(3, (changedView.getMeasuredWidth() + left));
                        }
                        break;
                    case 4:
                        if (slideListener != null && directionRight) {
                            slideListener.onDragSlideDistance(4, left);
                        }
                        break;
                }

                // A full size away on any side reports the finish for that side: below 2, above 1,
                // right 4, left 3. Leaving sideways flips directionRight. The posted layout lets
                // the frame place the child back at its layout position for the next gesture.
                if (top >= changedView.getMeasuredHeight()) {
                    if (slideListener != null) {
                        slideListener.onDragSlideFinish(2);
                    }
                    requestLayoutSafely();
                } else if (top <= -changedView.getMeasuredHeight()) {
                    if (slideListener != null) {
                        slideListener.onDragSlideFinish(1);
                    }
                    requestLayoutSafely();
                } else if (left >= changedView.getMeasuredWidth()) {
                    directionRight = false;
                    if (slideListener != null) {
                        slideListener.onDragSlideFinish(4);
                    }
                    requestLayoutSafely();
                } else if (left <= -changedView.getMeasuredWidth()) {
                    directionRight = true;
                    if (slideListener != null) {
                        slideListener.onDragSlideFinish(3);
                    }
                    requestLayoutSafely();
                }

                super.onViewPositionChanged(changedView, left, top, dx, dy);
            }
        });
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only a height increase after the first sizing is reported, as an up distance equal to
        // the new height: growing from 800 to 1000 reports (1, 1000); shrinking reports nothing.
        if (oldh > 0) {
            if (h > oldh && slideListener != null)
                slideListener.onDragSlideDistance(1, h);
        }
    }

    /**
     * Defers requestLayout to a later message-queue turn instead of calling it inside the drag
     * callback.
     */
    private void requestLayoutSafely() {
        post(new Runnable() {
            @Override
            public void run() {
                requestLayout();
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (dragHelper != null) {
            // The helper sees every intercepted event so it can follow the gesture, but its answer
            // is ignored: this method always returns false, so children keep the touch stream and
            // the frame only records the down point, pointer changes and direction here.
            dragHelper.shouldInterceptTouchEvent(ev);
        }

        final int action = ev.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                lastRawX = ev.getRawX();
                lastRawY = ev.getRawY();
                activePointerId = MotionEventCompat.getPointerId(ev, 0);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                handlePointerUp(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                handleTouchMove(ev);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Up and cancel return before the tracker sees them.
                return false;
        }
        if (velocityTracker == null)
            velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(ev);
        return false;
    }

    private void handleTouchMove(MotionEvent e) {
        float currentRawX = e.getRawX();
        float currentRawY = e.getRawY();
        float gapX = currentRawX - lastRawX;
        float gapY = currentRawY - lastRawY;
        float degree;

        // While vertical slides are enabled and a direction is set, only an up or down slide can
        // change, flipping when the finger crosses back over the down point and reporting a new
        // start; a left or right slide stays fixed.
        if (slideDirection != 0 && verticalEnabled) {
            if (slideDirection == 1 && gapY > 0) {
                slideDirection = 2;
                if (slideListener != null)
                    slideListener.onDragSlideStart(slideDirection);
            } else if (slideDirection == 2 && gapY < 0) {
                slideDirection = 1;
                if (slideListener != null)
                    slideListener.onDragSlideStart(slideDirection);
            }
        } else {
            // Angle of the offset from horizontal; under 45 degrees is horizontal. gapX 30, gapY
            // 10 gives about 18 degrees, a right slide (4). gapX 0 makes the ratio infinite and
            // atan gives 90, so a pure vertical move counts as vertical.
            degree = (float) Math.toDegrees(Math.atan(Math.abs(gapY / gapX)));
            if (Math.abs(gapX) > touchSlop || Math.abs(gapY) > touchSlop) {
                if (degree < 45) {
                    if (gapX > 0 && horizontalEnabled) {
                        slideDirection = 4;
                    } else if (gapX < 0 && horizontalEnabled) {
                        slideDirection = 3;
                    }
                } else {
                    if (gapY > 0 && verticalEnabled) {
                        slideDirection = 2;
                    } else if (gapY < 0 && verticalEnabled) {
                        slideDirection = 1;
                    }
                }
                // Reported even when the enabled flags left the direction at 0; the direction then
                // stays 0, so it repeats on later moves.
                if (slideListener != null)
                    slideListener.onDragSlideStart(slideDirection);
            }
        }
    }

    private void handlePointerUp(MotionEvent ev) {
        final int pointerIndex = MotionEventCompat.getActionIndex(ev);
        final int pointerId = MotionEventCompat.getPointerId(ev, pointerIndex);

        if (pointerId == activePointerId) {
            // The other of the first two pointers takes over. Its raw x is the event's screen
            // offset (raw x minus local x of pointer 0) plus its local x; lastRawY is left
            // unchanged.
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            lastRawX = ev.getRawX() - ev.getX() + MotionEventCompat.getX(ev, newPointerIndex);
            activePointerId = MotionEventCompat.getPointerId(ev, newPointerIndex);
            if (velocityTracker != null)
                velocityTracker.clear();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        try {
            // The helper is fed first, and any exception it throws is swallowed so the frame's own
            // tracking still runs.
            dragHelper.processTouchEvent(event);
        } catch (Exception e) {

        }
        // A down on a screen edge is refused; every other event is consumed.
        if (event.getAction() == MotionEvent.ACTION_DOWN && event.getEdgeFlags() != 0) {
            result = false;
        } else {
            result = true;
            if (velocityTracker == null)
                velocityTracker = VelocityTracker.obtain();
            velocityTracker.addMovement(event);
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    lastRawX = event.getRawX();
                    lastRawY = event.getRawY();
                    activePointerId = MotionEventCompat.getPointerId(event, 0);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // A touch that ends or is cancelled with no direction chosen counts as a
                    // click.
                    if (slideDirection == 0 && slideListener != null){
                        slideListener.onFrameClick();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    handleTouchMove(event);
                    Logger.verbose("DragSlidePluginFrame", new Object[]{"checkIsBeingDragged " + slideDirection});
                    break;
            }
        }

        return result;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }


    @Override
    public void computeScroll() {
        // Advances a settle started by settleCapturedViewAt one frame at a time, asking for
        // another frame until it ends.
        if (dragHelper != null && dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // After every layout the origin is the frame's top-left corner, where the full-size child
        // is laid out.
        originPoint.x = 0;
        originPoint.y = 0;
    }

    public void setOnSlideListener(DragSlideListener listener) {
        this.slideListener = listener;
    }


    public void setHorizontalEnabled(boolean enabled) {
        horizontalEnabled = enabled;
    }

    public void setVerticalEnabled(boolean enabled) {
        verticalEnabled = enabled;
    }

}
