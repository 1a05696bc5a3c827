package com.tencent.livemaster.service.simple.usercard;

/**
 * Public group user-card module; HomeActivity initialises it with the other managers.
 */
public interface SimpleUserCardService {
    void init();
}
