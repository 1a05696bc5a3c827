package com.tencent.livemaster.business.live.plugin.gift.giftselect;

/**
 * Callbacks a gift panel host receives for show, hide, refresh, balance and loading events.
 */
public interface GiftPanelCallback {
    void onPanelShown();
    void onPanelHidden();
    void onRefresh();
    void onBalanceChanged();
    boolean isLoading();
    void onDataLoaded();
}
