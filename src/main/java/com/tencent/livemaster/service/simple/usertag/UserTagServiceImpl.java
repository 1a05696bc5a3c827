package com.tencent.livemaster.service.simple.usertag;

import com.tencent.ibg.voov.livecore.base.RequestManager;

/**
 * Created by LogicManagerPortal on first lookup; that creation is all the setup it needs.
 */
public class UserTagServiceImpl extends RequestManager implements UserTagService {
}
