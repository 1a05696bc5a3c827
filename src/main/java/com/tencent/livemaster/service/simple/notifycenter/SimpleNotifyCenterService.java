package com.tencent.livemaster.service.simple.notifycenter;

/**
 * Notice-center module; HomeActivity sets it up with the other managers.
 */
public interface SimpleNotifyCenterService {
    void setup();
}
