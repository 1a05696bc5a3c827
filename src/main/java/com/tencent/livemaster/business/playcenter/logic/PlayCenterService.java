package com.tencent.livemaster.business.playcenter.logic;

/**
 * The play center (quiz) module, set up once when home starts.
 */
public interface PlayCenterService {
    void setup();
}
