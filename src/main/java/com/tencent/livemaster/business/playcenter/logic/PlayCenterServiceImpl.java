package com.tencent.livemaster.business.playcenter.logic;

import com.tencent.ibg.voov.livecore.base.RequestManager;

/**
 * Created by LogicManagerPortal on first lookup; that creation is all the setup it needs.
 */
public class PlayCenterServiceImpl extends RequestManager implements PlayCenterService {
    @Override
    public void setup() {
    }
}
