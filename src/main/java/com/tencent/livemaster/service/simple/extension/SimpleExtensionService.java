package com.tencent.livemaster.service.simple.extension;

/**
 * Local extension config; HomeActivity loads it with the other managers.
 */
public interface SimpleExtensionService {
    void load();
}
