package com.tencent.livemaster.business.home.ui;

/**
 * A home tab page whose list can be scrolled back to the top.
 */
public interface HomeTabPage {
    void scrollToTop();
}
