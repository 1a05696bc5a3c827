package com.tencent.livemaster.service.simple.playstatistic;

import com.tencent.ibg.voov.livecore.base.RequestManager;

/**
 * Created by LogicManagerPortal on first lookup; that creation is all the setup it needs.
 */
public class SimplePlayStatisticImpl extends RequestManager implements SimplePlayStatistic {
    @Override
    public void init() {
    }
}
