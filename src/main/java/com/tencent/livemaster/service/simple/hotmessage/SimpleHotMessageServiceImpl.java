package com.tencent.livemaster.service.simple.hotmessage;

import com.tencent.ibg.voov.livecore.base.RequestManager;

/**
 * Created by LogicManagerPortal on first lookup; that creation is all the setup it needs.
 */
public class SimpleHotMessageServiceImpl extends RequestManager implements SimpleHotMessageService {
    @Override
    public void setup() {
    }
}
