package com.tencent.livemaster.service.simple.gift;

import com.tencent.ibg.voov.livecore.base.RequestManager;

/**
 * Created by LogicManagerPortal on first lookup; that creation is all the setup it needs.
 */
public class SimpleGiftServiceImpl extends RequestManager implements SimpleGiftService {
    @Override
    public void init() {
    }
}
