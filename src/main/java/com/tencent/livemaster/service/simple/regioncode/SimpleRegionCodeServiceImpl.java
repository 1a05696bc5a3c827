package com.tencent.livemaster.service.simple.regioncode;

import com.tencent.ibg.voov.livecore.base.RequestManager;

/**
 * Created by LogicManagerPortal on first lookup; that creation is all the setup it needs.
 */
public class SimpleRegionCodeServiceImpl extends RequestManager implements SimpleRegionCodeService {
}
