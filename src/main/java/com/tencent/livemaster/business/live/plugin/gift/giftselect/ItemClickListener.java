package com.tencent.livemaster.business.live.plugin.gift.giftselect;

/**
 * Receives the GiftItem bound to a cell when that cell is tapped.
 */
public interface ItemClickListener {

    void onItemClick(GiftItem item);
}
