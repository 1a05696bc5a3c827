package com.tencent.livemaster.business.home.ui;

/**
 * A home tab page that goes back to the top of its list and reloads it when its tab is chosen again.
 */
public interface RefreshableTab {
    void scrollToTopAndRefresh();
}
