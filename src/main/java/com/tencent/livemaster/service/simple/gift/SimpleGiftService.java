package com.tencent.livemaster.service.simple.gift;

/**
 * Cash-back gift module; HomeActivity initialises it with the other managers.
 */
public interface SimpleGiftService {
    void init();
}
