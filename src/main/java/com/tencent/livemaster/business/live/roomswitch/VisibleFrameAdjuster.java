/*
 * Keeps a view's layout height equal to the bottom edge of the window's visible display frame, so
 * the view shrinks when the lower part of the window is covered. attach registers a global-layout
 * listener; on each layout pass, it writes the new bottom into the view's LayoutParams and
 * requests layout, but only when the bottom has changed.
 */
package com.tencent.livemaster.business.live.roomswitch;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * 每次布局变化时，把 View 的高度调整为窗口可见区域的底部（例如软键盘弹出或收起时）。
 */
public class VisibleFrameAdjuster {
    private View targetView;
    private int lastVisibleBottom;
    private ViewGroup.LayoutParams layoutParams;

    public static void attach(View view) {
        new VisibleFrameAdjuster(view);
    }

    private VisibleFrameAdjuster(View view) {
        // A null view registers nothing, and the created object is simply discarded.
        if (view == null) return;

        this.targetView = view;
        this.targetView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                applyVisibleHeight();
            }
        });

        // This captures the view's current LayoutParams, so the view must already have them when
        // attach is called.
        this.layoutParams = targetView.getLayoutParams();
    }

    private void applyVisibleHeight() {
        int visibleBottom = getVisibleBottom();
        // lastVisibleBottom starts at 0, so the first pass always applies. The change check stops
        // requestLayout from retriggering this listener endlessly.
        if (visibleBottom != lastVisibleBottom) {
            layoutParams.height = visibleBottom;
            targetView.requestLayout();
            lastVisibleBottom = visibleBottom;
        }
    }

    /**
     * 这个bottom是从最上面开始算，不是减去 status bar 高度之后的剩余高度
     */
    private int getVisibleBottom() {
        Rect rect = new Rect();
        targetView.getWindowVisibleDisplayFrame(rect);
        return rect.bottom;
    }
}
