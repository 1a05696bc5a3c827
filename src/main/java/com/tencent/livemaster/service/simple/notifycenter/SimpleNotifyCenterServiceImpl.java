package com.tencent.livemaster.service.simple.notifycenter;

import com.tencent.ibg.voov.livecore.base.RequestManager;

/**
 * Created by LogicManagerPortal on first lookup; that creation is all the setup it needs.
 */
public class SimpleNotifyCenterServiceImpl extends RequestManager implements SimpleNotifyCenterService {
    @Override
    public void setup() {
    }
}
