package com.tencent.livemaster.business.baseuilist.listener;

import android.os.SystemClock;
import android.view.View;

import com.tencent.livemaster.business.baseuilist.viewholder.BaseViewHolder;

/**
 * An item click listener that drops a click coming within clickDelay milliseconds of the last one
 * it handled.
 */
public abstract class ClickListener implements BaseViewHolder.ItemClickListener {
    private final long clickDelay;
    private long lastClickTime;

    public ClickListener(long clickDelay) {
        this.clickDelay = clickDelay;
    }

    @Override
    public void onItemClick(int position, View view) {
        long now = SystemClock.uptimeMillis();
        if (lastClickTime != 0 && now - lastClickTime < clickDelay) {
            return;
        }
        lastClickTime = now;
        handleClick(view, position);
    }

    public abstract boolean handleClick(View view, int position);
}
