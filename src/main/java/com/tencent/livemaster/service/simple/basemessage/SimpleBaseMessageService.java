package com.tencent.livemaster.service.simple.basemessage;

/**
 * Base message (IM) module; HomeActivity initialises it with the other managers.
 */
public interface SimpleBaseMessageService {
    void init();
}
