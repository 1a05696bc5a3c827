package com.tencent.livemaster.business.live.plugin.gift.giftselect;

/**
 * Told when a selection is made or cleared, through its boolean flag.
 */
public interface SelectionListener {

    void onSelectedChanged(boolean selected);
}
