package com.tencent.livemaster.service.simple.extension;

import com.tencent.ibg.voov.livecore.base.RequestManager;

/**
 * Created by LogicManagerPortal on first lookup; that creation is all the setup it needs.
 */
public class SimpleExtensionServiceImpl extends RequestManager implements SimpleExtensionService {
    @Override
    public void load() {
    }
}
