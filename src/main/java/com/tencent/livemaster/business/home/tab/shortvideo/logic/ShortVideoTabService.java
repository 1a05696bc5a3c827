package com.tencent.livemaster.business.home.tab.shortvideo.logic;

/**
 * The home screen's short video tab, set up once when the home screen starts.
 */
public interface ShortVideoTabService {
    void init();
}
