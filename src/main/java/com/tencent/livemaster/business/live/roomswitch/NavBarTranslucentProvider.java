package com.tencent.livemaster.business.live.roomswitch;

/**
 * 是否应该让当前 Activity 往上平移到 Navigation Bar?
 */
public interface NavBarTranslucentProvider {
    /**
     * Return true to let the activity shift up into the navigation bar area.
     */
    boolean enableActivityTranslateNavigationBar();
}
