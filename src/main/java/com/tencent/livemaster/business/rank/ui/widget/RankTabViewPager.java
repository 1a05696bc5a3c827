/*
 * A ViewPager that overrides its touch-intercept decision based on how far a drag has moved since
 * the last down event. The result from the base class is kept for down, up and any move that
 * neither rule below decides.
 */
package com.tencent.livemaster.business.rank.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class RankTabViewPager extends ViewPager {


    public RankTabViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Raw screen coordinates recorded at the last ACTION_DOWN.
     */
    int downX,downY;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev){
        int y = (int) ev.getRawY();
        int x = (int) ev.getRawX();

        // The base class is called on every event so its own drag tracking stays current, even
        // when its answer is overridden below.
        boolean intercept = super.onInterceptTouchEvent(ev);
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                downY = y;
                downX = x;
                break;
            case MotionEvent.ACTION_UP:

                break;
            case MotionEvent.ACTION_MOVE:
                int diffY = y - downY;
                int diffX = x - downX;

                // only take over clearly horizontal drags
                if (Math.abs(diffX) < 10) {
                    intercept = false;
                }else if (diffY == 0 || (Math.abs(diffX) / Math.abs(diffY)) > 2) {
                    intercept = true;
                }
                break;
        }

        return intercept;
    }

}
