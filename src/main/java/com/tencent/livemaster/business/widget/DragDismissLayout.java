/*
 * Lets the layout's first inflated child be dragged up or down, then settle back or slide off.
 * Touches reach onInterceptTouchEvent first. It feeds ViewDragHelper and watches the down spot
 * until the finger moves mostly vertically past touchSlop. It then sets dragging, stops the parent
 * from intercepting and claims the gesture, after which onTouchEvent hands events to the helper,
 * which moves the child. The helper's callback reports the child's offset to the listener and
 * picks a resting top on release, and computeScroll animates that settle. Both touch methods share
 * the down spot, last spot, pointer id and dragging; only onTouchEvent clears dragging, on UP or
 * CANCEL.
 */
package com.tencent.livemaster.business.widget;

import android.content.Context;
import android.graphics.Point;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewParent;
import android.widget.RelativeLayout;

/**
 * Holds one child that can be dragged only vertically. On release it settles at its laid-out spot
 * or at a top of plus or minus the layout's measured height. A ProgressListener hears the child's
 * offset from its rest spot while it moves.
 */
public class DragDismissLayout extends RelativeLayout {
    private ViewDragHelper dragHelper;

    /**
     * The child's laid-out left and top, refreshed on every layout. The child's left is pinned to
     * x, and offsets and the rest spot are measured from y.
     */
    private Point origin = new Point();

    private View childView;

    private ProgressListener dragSlideListener;

    /**
     * True while the child's offset is at or past the completion threshold, so onComplete fires on
     * entering that zone rather than on every move.
     */
    private boolean completed;

    private float lastX;

    private float lastY;

    /**
     * Id of the finger whose coordinates the drag test compares; another finger takes over when
     * this one lifts.
     */
    private int activePointerId;

    /**
     * Minimum vertical travel, in raw pixels, before a gesture counts as a drag; it is not scaled
     * by screen density.
     */
    private float touchSlop = 50;

    private float downX;

    private float downY;

    private VelocityTracker velocityTracker;

    /**
     * Set when a vertical drag is recognised and kept until onTouchEvent sees UP or CANCEL. While
     * it is set, intercept claims every event except DOWN.
     */
    private boolean dragging;

    /**
     * When false, onInterceptTouchEvent never claims a gesture, so the children keep their
     * touches.
     */
    private boolean dragEnabled = true;

    public DragDismissLayout(Context context) {
        super(context);
        initDragHelper();
    }

    public DragDismissLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDragHelper();
    }

    public DragDismissLayout(Context context, AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDragHelper();
    }

    private void initDragHelper() {
        // A sensitivity of 1.0 keeps ViewDragHelper's normal touch slop.
        dragHelper = ViewDragHelper.create(this, 1.0f,
                new ViewDragHelper.Callback() {

                    @Override
                    public boolean tryCaptureView(View child, int pointerId) {
                        // Any touched child can be captured, not only childView.
                        return true;
                    }

                    @Override
                    public int clampViewPositionHorizontal(View child, int left, int dx) {
                        // Returning origin.x for every proposed left keeps the child from moving
                        // sideways.
                        return origin.x;
                    }

                    @Override
                    public int clampViewPositionVertical(View child, int top, int dy) {
                        // The proposed top is accepted unclamped, so the child can be dragged any
                        // distance up or down.
                        return top;
                    }

                    @Override
                    public void onViewPositionChanged(View changedView, int left, int top,
                                                      int dx, int dy) {
                        // Uses the offset from origin.y, in integer maths: a child 800 px tall
                        // completes once the offset reaches 600. onComplete fires once per
                        // crossing; moving back under that point allows it again.
                        int offset = top - origin.y;
                        if (Math.abs(offset) >= changedView.getMeasuredHeight() * 3 / 4) {
                            if (!completed) {
                                completed = true;
                                if (dragSlideListener != null)
                                    dragSlideListener.onComplete();
                            }
                        } else {
                            completed = false;
                            if (dragSlideListener != null)
                                dragSlideListener.onProgress(offset);
                        }
                        super.onViewPositionChanged(changedView, left, top, dx, dy);
                    }

                    @Override
                    public void onViewReleased(View releasedChild, float xvel, float yvel) {
                        // yvel is in pixels per second. A fling faster than 1000 downward settles
                        // the child's top at the layout's height, below its bottom edge. A fling
                        // faster than 1000 upward settles it one layout height above the top.
                        if (yvel > 1000) {
                            dragHelper.settleCapturedViewAt(origin.x,
                                    getMeasuredHeight());
                        } else if (yvel < -1000) {
                            dragHelper.settleCapturedViewAt(origin.x,
                                    -getMeasuredHeight());
                        } else {
                            // Slow releases go by distance instead. A child released 350 px below
                            // origin slides down and away; one released 200 px below returns to
                            // origin.
                            int dis = releasedChild.getTop() - origin.y;
                            if (dis > 300) {
                                dragHelper.settleCapturedViewAt(origin.x,
                                        getMeasuredHeight());
                            } else if (dis < -300) {
                                dragHelper.settleCapturedViewAt(origin.x,
                                        -getMeasuredHeight());
                            } else {
                                dragHelper.settleCapturedViewAt(origin.x, origin.y);
                            }
                        }

                        // Starts the frame loop in computeScroll that carries the settle
                        // animation.
                        invalidate();
                    }

                    @Override
                    public int getViewHorizontalDragRange(View child) {
                        return getMeasuredWidth() - child.getMeasuredWidth();
                    }

                    @Override
                    public int getViewVerticalDragRange(View child) {
                        // A positive range lets ViewDragHelper treat the child as vertically
                        // draggable during its slop check.
                        return 1;
                    }
                });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only the first child is kept, and onLayout reads its position, so the layout needs a
        // child once inflated.
        childView = getChildAt(0);
    }

    public View getChildView() {
        return childView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // An exception below leaves this false, so the event goes on to the children.
        boolean intercept = false;
        if (dragEnabled) {
            try {
                // Feeds the helper every event, DOWN included, so it has the start point when
                // onTouchEvent later drives it. Its answer is ignored; the decision rests on
                // dragging.
                dragHelper.shouldInterceptTouchEvent(ev);
                final int action = ev.getAction() & MotionEvent.ACTION_MASK;

                //1.不拦截就退出，让子控件自行拦截ev
                if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
                    // Returning here also skips adding the event to the velocity tracker.
                    return false;
                }

                //2.已经在拖动中，继续拦截
                if (action != MotionEvent.ACTION_DOWN && dragging) {
                    return true;
                }

                switch (action) {
                    case MotionEvent.ACTION_MOVE: {
                        final int activePointerId = this.activePointerId;
                        if (activePointerId == -1) {
                            // No active pointer to track
                            break;
                        }

                        final int index = MotionEventCompat.findPointerIndex(ev,
                                activePointerId);
                        final float pointerX = MotionEventCompat.getX(ev, index);
                        final float dx = pointerX - lastX;
                        final float xDiff = Math.abs(dx);

                        final float pointerY = MotionEventCompat.getY(ev, index);
                        // Vertical travel is measured from the down spot and horizontal travel
                        // from lastX, which the DOWN case sets to that same spot.
                        final float yDiff = Math.abs(pointerY - downY);

                        // A drag needs more than 50 px of vertical travel and more than twice the
                        // horizontal. For example, 60 down with 20 across qualifies, while 60 down
                        // with 40 across does not.
                        if (yDiff > touchSlop && yDiff * .5f > xDiff) {
                            // The finger has moved enough in the vertical direction to be counted as a drag.
                            dragging = true;
                            requestParentDisallowIntercept(true);
                            // lastX moves one slop past the down spot, on the side the finger
                            // went, and lastY moves to the finger, as new baselines for
                            // onTouchEvent.
                            lastX = dx > 0 ? (downX + touchSlop) : (downX - touchSlop);
                            lastY = pointerY;
                        }
                        break;
                    }
                    case MotionEvent.ACTION_POINTER_UP: {
                        onPointerUp(ev);
                        break;
                    }
                    case MotionEvent.ACTION_DOWN: {
                        lastX = downX = ev.getX();
                        lastY = downY = ev.getY();
                        // The first finger becomes the tracked pointer until it lifts.
                        activePointerId = MotionEventCompat.getPointerId(ev, 0);
                        break;
                    }
                }

                // The tracker is created lazily and kept until the view is detached.
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                }
                velocityTracker.addMovement(ev);

                intercept = dragging;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return intercept;
    }


    /**
     * Acts only when the tracked finger lifts. The pointer at index 1 takes over if index 0
     * lifted; otherwise index 0 does. lastX follows the new finger, but lastY is left as it was.
     */
    private void onPointerUp(MotionEvent ev) {
        final int pointerIndex = MotionEventCompat.getActionIndex(ev);
        final int pointerId = MotionEventCompat.getPointerId(ev, pointerIndex);
        if (pointerId == activePointerId) {
            // This was our active pointer going up. Choose a new
            // active pointer and adjust accordingly.
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            lastX = MotionEventCompat.getX(ev, newPointerIndex);
            activePointerId = MotionEventCompat.getPointerId(ev, newPointerIndex);
            if (velocityTracker != null) {
                // Clearing drops the motion recorded with the old finger.
                velocityTracker.clear();
            }
        }
    }

    /**
     * requestDisallowInterceptTouchEvent passes up through the ancestors, and the flag lasts until
     * the gesture ends.
     */
    private void requestParentDisallowIntercept(boolean disallowIntercept) {
        final ViewParent viewParent = getParent();
        if (viewParent != null) {
            viewParent.requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean ret = true;

        try {
            // The helper moves the captured child. Any exception it throws is swallowed, so the
            // bookkeeping below still runs.
            dragHelper.processTouchEvent(event);
        } catch (Exception e) {
        }

        // A DOWN with edge flags is declined, so this view receives no more of that gesture. Every
        // other event is consumed, because ret stays true.
        if (event.getAction() == MotionEvent.ACTION_DOWN && event.getEdgeFlags() != 0) {
            ret = false;
        } else {
            if (velocityTracker == null) {
                velocityTracker = VelocityTracker.obtain();
            }
            velocityTracker.addMovement(event);

            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_MOVE: {
                    // This drag test runs when the gesture arrived without an intercept, as when
                    // no child consumed the DOWN. Here vertical travel is measured from lastY and
                    // only has to beat the horizontal, with the same 50 px slop.
                    if (!dragging) {
                        final int pointerIndex = MotionEventCompat.
                                findPointerIndex(event, activePointerId);
                        // findPointerIndex gives -1 when the tracked id is not in this event, and
                        // then the test is skipped.
                        if (pointerIndex != -1) {
                            final float x = MotionEventCompat.getX(event, pointerIndex);
                            final float dx = Math.abs(x - lastX);
                            final float y = MotionEventCompat.getY(event, pointerIndex);
                            final float dy = Math.abs(y - lastY);

                            if (dy > touchSlop && dy > dx) {
                                // The finger has moved enough in the vertical
                                // direction to be counted as a drag.
                                dragging = true;
                                requestParentDisallowIntercept(true);

                                lastX = (x - downX) > 0 ? (downX + touchSlop) : (downX - touchSlop);
                                lastY = y;

                                ViewParent parent = getParent();
                                if (parent != null) {
                                    parent.requestDisallowInterceptTouchEvent(true);
                                }

                            }
                        }
                    }
                    break;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // This is the only place dragging resets, so the next DOWN starts a fresh
                    // test.
                    dragging = false;
                    break;
                case MotionEvent.ACTION_DOWN:
                    lastX = downX = event.getX();
                    lastY = downY = event.getY();
                    activePointerId = MotionEventCompat.getPointerId(event, 0);
                    break;
                // A newly pressed finger becomes the tracked pointer, and lastX moves to it.
                case MotionEvent.ACTION_POINTER_DOWN: {
                    final int index = MotionEventCompat.getActionIndex(event);
                    lastX = MotionEventCompat.getX(event, index);
                    activePointerId = MotionEventCompat.getPointerId(event, index);
                    break;
                }
                case MotionEvent.ACTION_POINTER_UP:
                    onPointerUp(event);
                    // After any switch of pointer, lastX is re-read from whichever finger is now
                    // tracked.
                    final int index = MotionEventCompat.findPointerIndex(
                            event, activePointerId);
                    final float x = MotionEventCompat.getX(event, index);
                    lastX = x;
                    break;
            }
        }

        return ret;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Returns the tracker to its pool; a later touch obtains a fresh one.
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    public void computeScroll() {
        // Advances the settle started on release by one frame. While it returns true, the redraw
        // keeps the loop going.
        if (dragHelper.continueSettling(true)) {
            invalidate();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Read after super has placed the children, so origin reflects the current layout.
        origin.x = childView.getLeft();
        origin.y = childView.getTop();
    }

    public void setDragEnable(boolean enable) {
        dragEnabled = enable;
    }

    /**
     * Holds one listener at a time: a new one replaces the old, and null stops the callbacks.
     */
    public void setOnDragSlideListener(ProgressListener listener) {
        dragSlideListener = listener;
    }
}
