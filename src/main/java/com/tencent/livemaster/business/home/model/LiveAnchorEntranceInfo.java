/*
 * Live-anchor entrance that only forwards a protobuf anchor item to the room anchor base class.
 */
package com.tencent.livemaster.business.home.model;

import com.tencent.ibg.livemaster.pb.PBLiveInfo;
import com.tencent.ibg.voov.livecore.live.model.anchor.RoomAnchor;

public class LiveAnchorEntranceInfo extends RoomAnchor{
    public LiveAnchorEntranceInfo(PBLiveInfo.LiveAnchorItem info)
    {
        super(info);
    }
}
