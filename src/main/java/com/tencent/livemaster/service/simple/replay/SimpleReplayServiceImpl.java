package com.tencent.livemaster.service.simple.replay;

import com.tencent.livemaster.business.live.replay.ReplayMsgManager;

public class SimpleReplayServiceImpl extends ReplayMsgManager implements SimpleReplayService {
}
