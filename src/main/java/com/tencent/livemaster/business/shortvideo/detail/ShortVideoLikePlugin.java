/*
 * Variant of the base page that attaches no tap listener of its own. A caller invokes handleClick
 * instead, which applies the same rule with its own timer: after more than 300 ms a tap schedules
 * a play toggle, and a quicker second tap cancels it and likes. Unlike the base listener, it fires
 * no tracking event and does not touch the guides.
 */
package com.tencent.livemaster.business.shortvideo.detail;

import android.view.View;

import com.tencent.ibg.voov.livecore.qtx.thread.TaskExecutor;
import com.tencent.livemaster.live.uikit.plugin.helper.ActivityUtils;

public class ShortVideoLikePlugin extends ShortVideoBasePlugin implements View.OnClickListener {

    private long lastTapTime = 0;
    private Runnable delayedTapTask = new Runnable() {
        @Override
        public void run() {
            if (ActivityUtils.isContextAlive(context)) {
                toggleVideoPlay();
            }
        }
    };

    /**
     * For example, taps at t and t+250 cancel the toggle that the first tap scheduled and like the
     * video once.
     */
    public void handleClick() {
        if (System.currentTimeMillis() - lastTapTime > 300) {
            TaskExecutor.getInstance().postDelayed(delayedTapTask, 300);
        } else {
            TaskExecutor.getInstance().cancel(delayedTapTask);
            if (actionPlugin != null) {
                actionPlugin.like();
                actionPlugin.playLikeAnimation();
            }
        }
        lastTapTime = System.currentTimeMillis();
    }

    /**
     * Left empty, so the page view gets no click listener and taps reach this plugin only through
     * handleClick.
     */
    @Override
    protected void bindDoubleTapLike(View detailWidget) {
    }
}
