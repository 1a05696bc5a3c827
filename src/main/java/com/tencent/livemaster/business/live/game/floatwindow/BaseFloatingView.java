/*
 * Provides a draggable overlay view that is attached directly to the WindowManager as a
 * top-left-anchored application-overlay window, or a system-alert window before API 26. Subclasses
 * register it as their own touch listener. onTouch records the down point and, on each move,
 * shifts layoutParams by the finger delta through updatePosition, which clamps the window to the
 * screen. onInterceptTouchEvent consumes the release of a drag so children do not get a click.
 * addToWindow must run before any position update, because windowManager is only set there.
 */
package com.tencent.livemaster.business.live.game.floatwindow;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.util.DeviceInfo;

import java.lang.reflect.Field;

public abstract class BaseFloatingView extends FrameLayout implements View.OnTouchListener {
    /**
     * Platform touch slop in pixels; half of it is the distance a finger must travel from the down
     * point before a gesture counts as a drag.
     */
    protected int touchSlop;
    protected final Context context;

    protected WindowManager windowManager;
    protected WindowManager.LayoutParams layoutParams;

    /**
     * Latest raw screen coordinates of the finger during a move, read by updatePosition.
     */
    protected float touchX;
    protected float touchY;
    /**
     * Raw screen coordinates of the last ACTION_DOWN, the reference point for the drag threshold.
     */
    protected float downX;
    protected float downY;
    /**
     * Finger position at the previous move (or at the down), so each move shifts the window by
     * touch minus last rather than by the total distance from the down.
     */
    private float lastX;
    private float lastY;
    public BaseFloatingView(Context context) {
        super(context);
        this.context = context;
        // Window params are created here so subclass constructors can set their initial x and y
        // right after super returns.
        initLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public BaseFloatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public BaseFloatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Looks up the window service and attaches the view with the shared layoutParams; subclasses
     * guard calls with their own showing flag so the same view is not added while already
     * attached.
     */
    protected void addToWindow(View view) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(view, layoutParams);
    }

    private void initLayoutParams(int widthPx, int heightPx) {
        // From API 26, overlay windows of ordinary apps use TYPE_APPLICATION_OVERLAY; older
        // versions use TYPE_SYSTEM_ALERT.
        layoutParams = new WindowManager.LayoutParams(Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        layoutParams.flags = layoutParams.flags | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        // This assignment replaces the flags set above rather than OR-ing into them, with
        // FLAG_LAYOUT_NO_LIMITS listed again; NOT_FOCUSABLE and NOT_TOUCH_MODAL let input outside
        // the window reach the app underneath.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        // TOP|LEFT gravity makes x and y absolute offsets from the top-left corner, which all the
        // clamping arithmetic assumes.
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        layoutParams.width = widthPx;
        layoutParams.height = heightPx;
        layoutParams.format = PixelFormat.TRANSLUCENT;

        // Usable height leaves out the status bar: a 1920 px screen with a 72 px bar gives 1848.
        screenWidth = DeviceInfo.getScreenWidth(context);
        screenHeight = DeviceInfo.getScreenHeight(context) - getStatusBarHeight();
    }

    /**
     * Removes this view synchronously and clears windowManager so the next addToWindow fetches it
     * again; when not attached it only clears the field.
     */
    protected void removeFromWindow() {
        if (windowManager != null) {
            windowManager.removeViewImmediate(this);
        }
        windowManager = null;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Always returns false, so the view's own onTouchEvent and click handling still run after
        // the window has moved.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();

                lastX = downX;
                lastY = downY;
                break;
            case MotionEvent.ACTION_MOVE:
                touchX = event.getRawX();
                touchY = event.getRawY();

                // A drag is reported once the finger is half the slop away on either axis (8 px
                // for a 16 px slop); onDragStarted then fires on every further move, not once.
                if (Math.abs(touchX - downX) >= touchSlop / 2.0f || Math.abs(touchY - downY) >= touchSlop / 2.0f) {
                    onDragStarted();
                }
                // The window follows every move, including those below the threshold.
                updatePosition();
                lastX = touchX;
                lastY = touchY;
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Hook for subclasses, called on each move past the drag threshold; empty by default.
     */
    protected  void onDragStarted() {};

    private float interceptDownX;
    private float interceptDownY;
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // ACTION_DOWN records its point and falls through to the default branch, so down and move
        // events are never intercepted and reach children normally.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                interceptDownX = ev.getRawX();
                interceptDownY = ev.getRawY();
            case MotionEvent.ACTION_MOVE:
            default:
                return super.onInterceptTouchEvent(ev);
            case MotionEvent.ACTION_UP:
                // Consume the release when the finger moved, so a drag is not taken as a click.
                float x = ev.getRawX();
                float y = ev.getRawY();
                return Math.abs(x - interceptDownX) >= touchSlop / 2.0f || Math.abs(y - interceptDownY) >= touchSlop / 2.0f;
        }
    }

    /**
     * Usable screen size in pixels, refreshed before each clamp because rotation changes it.
     */
    int screenWidth, screenHeight;

    /**
     * Moves the window by the delta since the last event and clamps it: left edge at 0, right edge
     * at screenWidth, top at minus the status bar height, bottom at screenHeight. Example: x 10
     * with a delta of -30 gives newX -20, clamped to 0.
     */
    protected void updatePosition() {
        float xChanged = 0;
        float yChanged = 0;

        float x = layoutParams.x;
        float y = layoutParams.y;
        float newX = x + (touchX - lastX);
        float newY = y + (touchY - lastY);

        screenWidth = DeviceInfo.getScreenWidth(context);
        screenHeight = DeviceInfo.getScreenHeight(context) - getStatusBarHeight();

        float leftX = newX;
        float topY = newY;
        float rightX = leftX + getWidth();
        float bottomY = topY + getHeight();

        // Keep the window inside the screen bounds.
        if (newX < 0) {
            rightX = getWidth();
            leftX = 0;
            newX = 0;
        }

        if (rightX > screenWidth) {
            leftX = screenWidth - getWidth();
            rightX = leftX + getWidth();
            newX = leftX;
        }

        // The top may sit up to the status bar height above 0, so the window can cover the status
        // bar area.
        if (newY < -getStatusBarHeight()) {
            topY = -getStatusBarHeight();
            bottomY = getHeight();
            newY = topY;
        }

        // Example: with screenHeight 1848 and a 200 px tall view, newY 1700 puts the bottom at
        // 1900, so newY becomes 1648.
        if (bottomY > screenHeight) {
            topY = screenHeight - getHeight();
            bottomY = topY + getHeight();
            newY = topY;
        }

        Logger.debug("BaseFloatingView", "newX = " + newX +
                " newY = " + newY +
                " leftX = " + leftX +
                " rightX = " + rightX +
                " topY = " + topY +
                " bottomY = " + bottomY);

        // After clamping, an axis is skipped only when the view is larger than the usable screen
        // on that axis and the finger keeps moving outward.
        xChanged = (newX >= 0.0f || touchX - lastX > 0) && (rightX <= screenWidth || touchX - lastX < 0) ? 1 : 0;
        yChanged = (newY >= (-getStatusBarHeight()) || touchY - lastY > 0) && (bottomY <= screenHeight || touchY - lastY < 0) ? 1 : 0;

        if (xChanged != 0 || yChanged != 0) {
            if (xChanged != 0) {
                layoutParams.x = (int) (newX);
            }

            if (yChanged != 0) {
                layoutParams.y = (int) (newY);
            }

            // One updateViewLayout call applies both axes.
            windowManager.updateViewLayout(this, layoutParams);
        }
    }

    /**
     * Cached status bar height; 0 means not resolved yet, so a failed lookup is retried on every
     * call.
     */
    private int statusBarHeight;

    // Reads the status bar height from the platform's internal dimension resources.
    private int getStatusBarHeight() {
        // Finds the status_bar_height dimension id by reflection and converts it to pixels through
        // this view's resources; on any exception it logs and returns 0, and the clamps then treat
        // the status bar as absent.
        if (statusBarHeight == 0) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object obj = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = (Integer) field.get(obj);
                statusBarHeight = getResources().getDimensionPixelSize(x);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return statusBarHeight;
    }

    /**
     * Rotation swaps screen width and height, so the window is re-clamped against the new bounds.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateLayoutBounds();
    }


    /**
     * Re-clamps the current position with no finger delta, using the same edge rules as
     * updatePosition. Example: after rotating to a 1080 px wide screen, a 300 px wide window at x
     * 1500 is moved to x 780.
     */
    protected void updateLayoutBounds() {
        boolean xChanged = false;
        boolean yChanged = false;

        float x = layoutParams.x;
        float y = layoutParams.y;
        float newX = x;
        float newY = y;

        screenWidth = DeviceInfo.getScreenWidth(context);
        screenHeight = DeviceInfo.getScreenHeight(context) - getStatusBarHeight();

        float leftX = x;
        float topY = y;
        float rightX = leftX + getWidth();
        float bottomY = topY + getHeight();

        if (x < 0) {
            rightX = getWidth();
            leftX = 0;
            newX = 0;
        }

        if (rightX > screenWidth) {
            leftX = screenWidth - getWidth();
            rightX = leftX + getWidth();
            newX = leftX;
        }

        if (y < -getStatusBarHeight()) {
            topY = -getStatusBarHeight();
            bottomY = getHeight();
            newY = topY;
        }

        if (bottomY > screenHeight) {
            topY = screenHeight - getHeight();
            bottomY = topY + getHeight();
            newY = topY;
        }

        Logger.debug("BaseFloatingView", "newX = " + newX +
                " newY = " + newY +
                " leftX = " + leftX +
                " rightX = " + rightX +
                " topY = " + topY +
                " bottomY = " + bottomY);

        // The touch deltas read here are left over from the last drag, not from this call; for y,
        // the lower limit is minus the status bar height only when system UI visibility equals
        // exactly SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN, otherwise 0.
        xChanged = (leftX >= 0.0f || touchX - lastX > 0) && (rightX <= screenWidth || touchX - lastX < 0) ? true : false;
        yChanged = (topY >= (getSystemUiVisibility() == View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN ? -getStatusBarHeight() : 0) || touchY - lastY > 0) && (bottomY <= screenHeight || touchY - lastY < 0) ? true : false;

        if (xChanged || yChanged) {
            if (xChanged) {
                layoutParams.x = (int) (newX);
            }

            if (yChanged) {
                layoutParams.y = (int) (newY);
            }

            windowManager.updateViewLayout(this, layoutParams);
        }
    }
    /**
     * Re-clamps when the content size changes, since a larger view may now cross the right or
     * bottom edge.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        boolean changed = w != oldw || h != oldh;
        if (changed) {
            updateLayoutBounds();
        }
    }
}
