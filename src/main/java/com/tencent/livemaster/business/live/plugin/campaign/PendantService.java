/*
 * Declares the campaign pendant service, whose pending requests can be cancelled by tag.
 * subscribePendant delivers a pendant's state to a PendantListener, and requestPendantList
 * delivers a room's pendant list to a PendantListCallback and returns an int. RankPendant
 * subscribes with a tag built from itself and cancels by that same tag.
 */
package com.tencent.livemaster.business.live.plugin.campaign;

import com.tencent.ibg.livemaster.pb.PBRoomPendant;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.base.TaggedCanceller;

import java.util.List;

public interface PendantService extends TaggedCanceller {
    void subscribePendant(RequestTag tag, int activityId, int activityType, PendantListener listener);
    int requestPendantList(RequestTag tag, int activityId, int activityType, String roomId, PendantListCallback callback);

    interface PendantListener {
        void onPendantLoaded(PendantInfo pendantInfo);
        void onPendantError(int errCode);
        void onPendantCleared();
    }

    interface PendantListCallback {
        void onPendantListLoaded(int i, List<PBRoomPendant.RoomPendantInfo> list);
    }
}
