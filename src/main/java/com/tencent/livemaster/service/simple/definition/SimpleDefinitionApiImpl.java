package com.tencent.livemaster.service.simple.definition;

import com.tencent.ibg.voov.livecore.base.RequestManager;

/**
 * Created by LogicManagerPortal on first lookup; that creation is all the setup it needs.
 */
public class SimpleDefinitionApiImpl extends RequestManager implements SimpleDefinitionApi {
}
