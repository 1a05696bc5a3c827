package com.tencent.livemaster.service.simple.replay;

import com.tencent.livemaster.business.live.replay.ReplayMsgQueryService;

/**
 * The replay-message service as ServiceLocator names it; queries and dispatch are those of
 * ReplayMsgQueryService.
 */
public interface SimpleReplayService extends ReplayMsgQueryService {
}
