package com.tencent.livemaster.business.live.plugin.gift.giftselect;

/**
 * Notified of page changes and scroll-state changes in a paged gift list.
 */
public interface PageSelectListener {

    void onPageSelected(int page);

    void onPageScrolled(boolean requestIdle, int newState);
}
