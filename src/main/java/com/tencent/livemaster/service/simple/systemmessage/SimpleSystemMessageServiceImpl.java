package com.tencent.livemaster.service.simple.systemmessage;

import com.tencent.livemaster.business.sysmsg.SysMsgApiImpl;

public class SimpleSystemMessageServiceImpl extends SysMsgApiImpl implements SimpleSystemMessageService {
}
