/*
 * Declares a query for replay activity messages by video, range, timestamp window, maximum size
 * and timemsec bounds, answered through ReplayMsgCallback and returning an int. It also declares
 * dispatchMessages and extends TaggedCanceller.
 */
package com.tencent.livemaster.business.live.replay;

import com.tencent.ibg.livemaster.pb.PBLiveReplayMsg;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.base.TaggedCanceller;

import java.util.List;

public interface ReplayMsgQueryService extends TaggedCanceller
{
    int queryActiveMessage(RequestTag tag, int video_id, int range_id, int from_timestamp,
                           int to_timestamp, int max_size, int from_timemsec, int to_timemsec, ReplayMsgCallback callback);


    void dispatchMessages(List<PBLiveReplayMsg.RoomActiveMessage> msgList, boolean isPlay);
}
