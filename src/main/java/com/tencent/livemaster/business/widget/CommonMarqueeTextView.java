/*
 * Draws a single line of text itself at a horizontal offset and moves it with a frame loop when
 * the text is wider than the view. Messages with what == 1 on a main-looper handler call
 * invalidate. onDraw paints the text and, while scrolling applies, calls scroll(). scroll() moves
 * coordinateX by the slide type's rule and schedules the next message 30 ms later. setText
 * restarts this loop from a posted runnable, or centres text that fits.
 */
package com.tencent.livemaster.business.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcutils.util.DeviceInfo;
import com.tencent.livemaster.R;

/**
 * 用于展示通用的纯文本跑马灯，文字向左移动，重复播放
 */

public class CommonMarqueeTextView extends AppCompatTextView {
    private boolean attached = false;
    private boolean repeated = true;

    /**
     * coordinateX is the left x of the drawn text in px; textLength is its measured width,
     * refreshed only by setText.
     */
    private int coordinateX = 0;
    private int textLength = 0;
    /**
     * speed is pixels moved per 30 ms frame. slideType selects the movement: 0 runs left and
     * restarts at the left edge, 1 loops in from the right edge, 2 bounces. For type 2, direction
     * 0 means moving left and 1 means moving right.
     */
    private int speed = 5;
    private int slideType = 1;
    private int direction = 0;

    /**
     * Kept apart from the TextView's own text; only this string is measured and drawn by the
     * marquee.
     */
    private String text = "";
    /**
     * Runs on the main looper, so invalidate is always called on the UI thread, even for messages
     * sent from elsewhere.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    invalidate();
                    break;
                default:
                    break;
            }
        }
    };

    public CommonMarqueeTextView(Context context) {
        super(context);
    }

    public CommonMarqueeTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonMarqueeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRepeated(boolean repeated) {
        this.repeated = repeated;
    }

    public void setCoordinateX(int x) {
        coordinateX = x;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setSlideType(int slideType) {
        this.slideType = slideType;
    }

    @Override
    protected void onAttachedToWindow() {
        attached = true;
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops pending frame messages so no redraw is scheduled after detach. The handler is kept
        // for setText and a later attach.
        attached = false;
        if (handler.hasMessages(1)) {
            handler.removeMessages(1);
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!TextUtils.isEmpty(text)) {
            Paint.FontMetricsInt fontsInt = getPaint().getFontMetricsInt();
            // Centres the glyph box vertically. Example: height 60, top -30, bottom 8 gives (60 -
            // 38) / 2 + 30 = 41 as the baseline.
            int baseY = (getMeasuredHeight() - fontsInt.bottom + fontsInt.top) / 2 - fontsInt.top;
            canvas.drawText(text, coordinateX, baseY, getPaint());
            // Each drawn frame schedules the next one, so the loop continues only while repeated
            // is true and the text still needs scrolling.
            if (repeated && shouldScroll()) {
                scroll();
            }
        }
    }


    public void setText(String text) {
        this.text = text;
        // Measured with the current paint, so a later change of text size leaves textLength stale
        // until setText runs again.
        textLength = (int) getPaint().measureText(this.text);
        // Clears a pending frame first so that two scheduling chains cannot run at once and double
        // the speed.
        if (handler.hasMessages(1)) {
            handler.removeMessages(1);
        }
        // Posted so that it runs after layout, when getMeasuredWidth more likely holds the real
        // width instead of the fallback.
        post(new Runnable() {
            @Override
            public void run() {
                if (shouldScroll()) {
                    resetPosition();
                    scroll();
                } else { // 居中显示
                    // Centres text that fits. Example: width 300 and text 200 give x = 50; one
                    // redraw is requested and no loop starts.
                    coordinateX = (getTextViewWidth() - textLength) / 2;
                    handler.sendEmptyMessage(1);
                }
            }
        });
    }


    private void scroll() {
        // Types 0 and 1 move the same way and differ only in where resetPosition puts the text
        // back.
        switch (slideType) {
            case 0:      // 仅向左侧滚动
            case 1:      // 循环滚动
                scrollLeft();
                break;
            case 2:     // 滚动到文本末尾
                scrollBounce();
                break;
            default:
                break;
        }
    }

    // 向左侧滚动
    private void scrollLeft() {
        // Once the text's right end has passed the left edge, the text jumps back. Example: width
        // 300, text 500, type 1: x runs 300, 295, ... until it drops below -500, then returns to
        // 300.
        if (isBeyondLeftEdge()) {
            resetPosition();
        } else {
            coordinateX -= speed;
        }
        handler.sendEmptyMessageDelayed(1, 30);
    }

    // 滚动到边界后原路返回
    private void scrollBounce() {
        // The limit is reached when the text's right end passes the view's right edge. With
        // repeated the text turns right; otherwise it snaps back to 0.
        if (isBeyondBounceLimit()) {
            direction = 1;
            if (repeated) {
                coordinateX += speed;
            } else {
                coordinateX = 0;
            }
        } else {
            // This check is exact, so the text turns left again only on a frame where x is exactly
            // 0 or the width. Example: speed 5 and limit -200 step back through -195 ... 0.
            if (isAtEdge()) {
                direction = 0;
            }
            if (direction == 1) {
                coordinateX += speed;
            } else {
                coordinateX -= speed;
            }
        }
        handler.sendEmptyMessageDelayed(1, 30);
    }

    // 定位位置是否到了反弹的限定位置
    private boolean isBeyondBounceLimit() {
        // Example: text 500 and width 300 give a limit of -200.
        return coordinateX < -Math.abs(textLength - getTextViewWidth());
    }

    // 判断位置是否到了文字左侧以外，即不可见范围
    private boolean isBeyondLeftEdge() {
        return coordinateX < -textLength;
    }

    // 判断位置是否到了TextView边界
    private boolean isAtEdge() {
        return coordinateX == 0 || coordinateX == getTextViewWidth();
    }


    // 判断是否需要滚动
    private boolean shouldScroll() {
        // Requires attachment, so no scrolling starts before attach and the loop stops after
        // detach.
        return attached && textLength > getTextViewWidth();
    }

    private int getTextViewWidth() {
        int width = getMeasuredWidth();
        // Before measurement the width falls back to the screen width minus a fixed dimension.
        if (width == 0) {
            width = DeviceInfo.getScreenWidth(getContext()) - LanguageHelper.getDimension(R.dimen.dimen_34a);
        }
        return width;
    }

    private void resetPosition() {
        switch (slideType) {
            case 0: // 跑道模式控制文字完全移除了显示区域后，再重新居左显示
            case 2: // 左右回弹模式调到左侧
                coordinateX = 0;
                break;
            case 1: // 重复滚动模式 调整文字开始绘制位置到TextView的右侧
                // Type 1 starts just off the right edge, so the text slides in from the right.
                coordinateX = getTextViewWidth();
                break;
            default:
                break;
        }
    }

}
