/*
 * Callback for a replay message query. A failure reports the video, range and timestamp bounds. A
 * success also reports the timemsec bounds and a map from each timestamp to the messages that
 * share it.
 */
package com.tencent.livemaster.business.live.replay;

import com.tencent.ibg.livemaster.pb.PBLiveReplayMsg;

import java.util.HashMap;
import java.util.List;

public interface ReplayMsgCallback
{
    void onQueryFailed(int video_id, int range_id, int from_timestamp, int to_timestamp);

    void onQuerySucceeded(int video_id, int range_id, int from_timestamp, int to_timestamp,
                          int from_timemsec, int to_timemsec,
                          HashMap<Integer,List<PBLiveReplayMsg.RoomActiveMessage>> boardcastMap);
}
