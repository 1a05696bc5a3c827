package com.tencent.livemaster.service.simple.apiconfig;

/**
 * Online api-config module; HomeActivity initialises it with the other managers.
 */
public interface SimpleApiConfigService {
    void init();
}
