package com.tencent.livemaster.service.simple.hotmessage;

/**
 * Hot-message (barrage) module; HomeActivity sets it up with the other managers.
 */
public interface SimpleHotMessageService {
    void setup();
}
