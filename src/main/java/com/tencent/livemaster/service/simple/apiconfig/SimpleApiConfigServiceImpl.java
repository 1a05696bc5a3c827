package com.tencent.livemaster.service.simple.apiconfig;

import com.tencent.ibg.voov.livecore.base.RequestManager;

/**
 * Created by LogicManagerPortal on first lookup; that creation is all the setup it needs.
 */
public class SimpleApiConfigServiceImpl extends RequestManager implements SimpleApiConfigService {
    @Override
    public void init() {
    }
}
