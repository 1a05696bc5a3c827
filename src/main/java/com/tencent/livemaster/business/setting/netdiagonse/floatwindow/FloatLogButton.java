/*
 * Draggable overlay button shown in its own system alert window. A short tap toggles the log
 * window the button creates, and a drag moves the button with the finger and then animates it to
 * the nearer side edge. Touch positions become window layout coordinates, and the touch-down
 * offset inside the button is kept so the finger stays on the same spot.
 */
package com.tencent.livemaster.business.setting.netdiagonse.floatwindow;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.tencent.ibg.tcutils.util.DeviceInfo;

public class FloatLogButton extends AppCompatImageView {


    private WindowManager.LayoutParams layoutParams;
    private WindowManager windowManager;
    /**
     * Touch-down point inside the button, subtracted by moveTo; zeroed on release.
     */
    private float touchOffsetX;
    private float touchOffsetY;
    /**
     * Touch-down position in window coordinates, used to tell a tap from a drag.
     */
    private float touchDownRawX;
    private float touchDownRawY;
    private FloatLogWindow logWindow;


    public FloatLogButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initLayoutParams();
    }

    public FloatLogButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initLayoutParams();
    }

    public FloatLogButton(Context context) {
        super(context);
        this.initLayoutParams();
    }


    private void initLayoutParams() {
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        if (layoutParams == null) {
            layoutParams = new WindowManager.LayoutParams();
        }

        layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        layoutParams.format = PixelFormat.RGBA_8888; // 背景透明
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP; //调整悬浮窗口至左上角
        //以屏幕左上角为原点，设置x、y初始值
        layoutParams.x = 0;
        layoutParams.y = DeviceInfo.dpToPx(getContext(), 60f);
        layoutParams.width = DeviceInfo.dpToPx(getContext(), 45f);
        layoutParams.height = DeviceInfo.dpToPx(getContext(), 45f);
        layoutParams.alpha = 0.8f; //整个窗口透明度80%

        // Each button owns one log window; it is created here but stays hidden until toggled or
        // showLogWindow is called.
        logWindow = new FloatLogWindow(getContext());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        float rawX = event.getRawX(); //以屏幕左上角为原点
        float rawY = event.getRawY() - getStatusHeight(); //以屏幕左上角为原点，减去状态栏高度
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchOffsetX = event.getX(); //记录点击事件在自身view上的坐标
                touchOffsetY = event.getY();
                touchDownRawX = rawX;
                touchDownRawY = rawY;
                break;
            case MotionEvent.ACTION_MOVE:
                //移动
                this.moveTo(rawX, rawY);
                break;
            case MotionEvent.ACTION_UP:
                //move的五个像素的误差算点击事件
                int moveX = (int) Math.abs(rawX - touchDownRawX);
                int moveY = (int) Math.abs(rawY - touchDownRawY);
                // E.g. down at (100, 300) and up at (103, 304) is a tap; a larger move ends a drag
                // and snaps the button.
                if (moveX <= 5 && moveY <= 5) {
                    if (logWindow != null) {
                        logWindow.toggleWindow();
                    }
                } else {
                    snapToEdge();
                }
                // Cleared on release so later moveTo calls from the snap animation apply no drag
                // offset.
                touchOffsetY = 0;
                touchOffsetX = 0;
                break;
        }

        // Consumes every event so the whole gesture reaches this view.
        return true;
    }

    public void setmOnCloseListener(FloatLogWindow.OnCloseListener listener) {
        if (logWindow != null) {
            logWindow.setmOnCloseListener(listener);
        }
    }

    /**
     * 向离自己最近的屏幕边缘滑动
     */
    private void snapToEdge() {
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int halfScreenWidth = screenWidth / 2;
        boolean left = false; //右边
        // Compares the button's centre with mid-screen, e.g. 1080px wide and 135px button at
        // x=400: centre 467 ≤ 540 snaps to 0; at x=600 it snaps to 945.
        if (layoutParams.x + layoutParams.width / 2 <= halfScreenWidth) {
            left = true; //左边
        }
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(layoutParams.x, left ? 0 : (screenWidth - layoutParams.width));
        valueAnimator.setDuration(400);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animation.getAnimatedValue() != null) {
                    // Keeps the current y and animates only x.
                    moveTo((float) (animation.getAnimatedValue()), layoutParams.y);
                }
            }
        });
        valueAnimator.start();
    }

    private void moveTo(float x, float y) {
        // Subtracting the offset keeps the touched point under the finger.
        layoutParams.x = (int) (x - touchOffsetX);
        layoutParams.y = (int) (y - touchOffsetY);
        windowManager.updateViewLayout(this, layoutParams);
    }


    //status bar height
    public int getStatusHeight() {
        int statusBarHeight = 0;
        // Looks up the platform's status_bar_height dimen; returns 0 when it is not found.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    public void show() {
        // The parent check keeps a second show from adding the view twice.
        if (windowManager != null && getParent() == null) {
            windowManager.addView(this, layoutParams);
        }
    }

    public void hide() {
        if (windowManager != null && getParent() != null) {
            windowManager.removeViewImmediate(this);
        }
    }

    public void showLogWindow() {
        if (logWindow != null) {
            logWindow.showWindow();
        }
    }
}
