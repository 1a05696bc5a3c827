package com.tencent.livemaster.service.simple.basemessage;

import com.tencent.ibg.voov.livecore.base.RequestManager;

/**
 * Created by LogicManagerPortal on first lookup; that creation is all the setup it needs.
 */
public class SimpleBaseMessageServiceImpl extends RequestManager implements SimpleBaseMessageService {
    @Override
    public void init() {
    }
}
