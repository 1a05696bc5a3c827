/*
 * Draws a single line of text that slides left in steps when it is wider than the view, and
 * reports to a listener when the end is reached. onDraw drives the loop: after drawing at the
 * start offset it asks the main-thread handler to begin after one second. Every later draw of wide
 * text moves it by speed pixels and posts a redraw 30 ms ahead. setText resets this state and,
 * when the view is not attached, only schedules the completion callback.
 */
package com.tencent.livemaster.business.live.game.vc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.tencent.ibg.voov.livecore.qtx.thread.TaskExecutor;
import com.tencent.livemaster.business.live.game.chat.GameLiveCallbacks;

public class MarqueeTextView extends AppCompatTextView {

    private static final String TAG = MarqueeTextView.class.getSimpleName();
    private GameLiveCallbacks.ActionCallback scrollOverListener;

    private boolean attached;
    private String text;
    private float textWidth;
    private boolean repeat;
    private boolean scrollOverDone;

    private float offset = 0;
    private int speed = 5;
    private int startOffset = 0;

    /**
     * Message 0 advances the scroll and message 1 only redraws. A pending message is how onDraw
     * knows a step is already queued.
     */
    private Handler scrollHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: advanceScroll();    break;
                case 1: invalidate();       break;
            }
            super.handleMessage(msg);
        }
    };

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setText(String text) {
        this.text = text;
        // Width is measured only here, so a later change to the paint is not reflected until
        // setText runs again.
        textWidth = getPaint().measureText(this.text);
        offset = 0;
        scrollOverDone = false;
        if (scrollHandler.hasMessages(0)) {
            scrollHandler.removeMessages(0);
        }
        scrollHandler.removeMessages(1);

        // When detached, nothing will draw, so the completion callback is scheduled one second out
        // instead of scrolling.
        if (!attached) {
            scheduleScrollOverCallback();
        } else {
            invalidate();
        }
    }

    private void scheduleScrollOverCallback() {
        TaskExecutor.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (scrollOverListener != null) {
                    scrollOverListener.onComplete();
                }
            }
        }, 1000);
    }

    @Override
    protected void onAttachedToWindow() {
        attached = true;
        super.onAttachedToWindow();
    }

    public static boolean isEmpty(String string) {
        return string == null || string.length() == 0;
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        if (scrollHandler.hasMessages(0)) {
            scrollHandler.removeMessages(0);
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isEmpty(text)) {
            Paint.FontMetricsInt metricsInt = getPaint().getFontMetricsInt();
            // Centres the text box vertically. With height 40, top -20 and bottom 5, the padding
            // is (40-5-20)/2 = 7 and the baseline is 7+20 = 27.
            int verticalPadding = (getMeasuredHeight() - metricsInt.bottom + metricsInt.top) / 2;
            int baseline = verticalPadding - metricsInt.top;

            canvas.drawText(text, offset, baseline, getPaint());

            // At the start position the text rests for one second. At any other offset it takes
            // one step, unless a start or redraw message is already pending.
            if (scrollHandler.hasMessages(0) || scrollHandler.hasMessages(1)) {
                return;
            }
            if (offset == startOffset) {
                scrollHandler.sendEmptyMessageDelayed(0, 1000);
            } else {
                advanceScroll();
            }
        }
    }

    /**
     * Text that fits is never moved. The first time this runs, the callback is scheduled once, and
     * scrollOverDone then blocks further calls.
     */
    private void advanceScroll() {
        if (isTextWiderThanView()) {
            stepScroll();
        } else if (!scrollOverDone) {
            scrollOverDone = true;
            scheduleScrollOverCallback();
        }
    }

    private void stepScroll() {
        // Example: text 300 wide in a 200-wide view ends once offset drops below -100, after 21
        // steps of 5 reaching -105. With repeat, the offset returns to 0, which makes onDraw rest
        // a second again. Without repeat, scrollOverDone stops all further steps.
        if (isScrolledToEnd()) {
            if (scrollOverDone) {
                return;
            }
            scheduleScrollOverCallback();
            scrollOverDone = !repeat;
            if (repeat) {
                offset = 0;
                if (attached) {
                    scrollHandler.sendEmptyMessageDelayed(1, 30);
                }
            }
        } else {
            offset -= speed;
            if (attached) {
                scrollHandler.sendEmptyMessageDelayed(1, 30);
            }
        }
    }

    private boolean isScrolledToEnd() {
        return offset < -Math.abs(textWidth - getMeasuredWidth());
    }

    private boolean isTextWiderThanView() {
        return textWidth > getMeasuredWidth();
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }

    public void setScrollOverListener(GameLiveCallbacks.ActionCallback scrollOverListener) {
        this.scrollOverListener = scrollOverListener;
    }
}
