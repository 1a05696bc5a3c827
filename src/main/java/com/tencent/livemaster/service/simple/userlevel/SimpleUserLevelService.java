package com.tencent.livemaster.service.simple.userlevel;

/**
 * Relation statistics; HomeActivity reports once at start.
 */
public interface SimpleUserLevelService {
    void report();
}
