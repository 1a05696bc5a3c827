package com.tencent.livemaster.service.simple.viewcontent;

import com.tencent.ibg.voov.livecore.base.RequestManager;

/**
 * Created by LogicManagerPortal on first lookup; that creation is all the setup it needs.
 */
public class SimpleViewContentServiceImpl extends RequestManager implements SimpleViewContentService {
    @Override
    public void init() {
    }
}
