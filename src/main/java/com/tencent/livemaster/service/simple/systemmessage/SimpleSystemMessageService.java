package com.tencent.livemaster.service.simple.systemmessage;

import com.tencent.livemaster.business.sysmsg.SysMsgApi;

/**
 * The system-message service as ServiceLocator names it; the requests are those of SysMsgApi.
 */
public interface SimpleSystemMessageService extends SysMsgApi {
}
