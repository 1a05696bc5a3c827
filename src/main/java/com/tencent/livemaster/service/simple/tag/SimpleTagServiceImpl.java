package com.tencent.livemaster.service.simple.tag;

import com.tencent.ibg.voov.livecore.base.RequestManager;

/**
 * Created by LogicManagerPortal on first lookup; that creation is all the setup it needs.
 */
public class SimpleTagServiceImpl extends RequestManager implements SimpleTagService {
}
