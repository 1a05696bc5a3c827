/*
 * A ListView that keeps a gesture for itself when its content can scroll, and gives up move events
 * when it cannot.
 */
package com.tencent.livemaster.business.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.ListView;

public class LetMeScrollListView extends ListView {
    private boolean canScroll;

    public LetMeScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LetMeScrollListView(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Decided once per gesture, at DOWN: 1 checks for more content below and -1 for
                // more above. If either holds, the parent is asked not to intercept for the rest
                // of the gesture.
                canScroll = canScrollVertically(1) || canScrollVertically(-1);
                if (canScroll) {
                    ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE:
                // When all the content fits, MOVE events are returned unconsumed, so the list does
                // not handle the drag.
                if (!canScroll) {
                    return false;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
