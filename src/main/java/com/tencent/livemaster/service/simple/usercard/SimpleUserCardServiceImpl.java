package com.tencent.livemaster.service.simple.usercard;

import com.tencent.ibg.voov.livecore.base.RequestManager;

/**
 * Created by LogicManagerPortal on first lookup; that creation is all the setup it needs.
 */
public class SimpleUserCardServiceImpl extends RequestManager implements SimpleUserCardService {
    @Override
    public void init() {
    }
}
