package com.tencent.livemaster.business.home.ui;

/**
 * A home tab page whose content can be reloaded from outside, e.g. when its red dot is cleared.
 */
public interface HomeTabRefreshable {
    void triggerRefresh();
}
