package com.tencent.livemaster.service.simple.userlevel;

import com.tencent.ibg.voov.livecore.base.RequestManager;

/**
 * Created by LogicManagerPortal on first lookup; that creation is all the setup it needs.
 */
public class SimpleUserLevelServiceImpl extends RequestManager implements SimpleUserLevelService {
    @Override
    public void report() {
    }
}
