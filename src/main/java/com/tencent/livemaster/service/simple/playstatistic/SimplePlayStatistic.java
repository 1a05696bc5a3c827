package com.tencent.livemaster.service.simple.playstatistic;

/**
 * Data statistics module; HomeActivity initialises it with the other managers.
 */
public interface SimplePlayStatistic {
    void init();
}
