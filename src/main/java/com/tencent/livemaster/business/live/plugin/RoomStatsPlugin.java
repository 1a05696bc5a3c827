/*
 * Triggers a room-admin query for the given room, anchor and org ids, with its other arguments
 * null.
 */
package com.tencent.livemaster.business.live.plugin;

import com.tencent.livemaster.business.account.ServiceLocator;

public class RoomStatsPlugin {

    public void requestRoomTask(long roomId, long anchorUid, long orgId) {
        ServiceLocator.getRoomOperations().queryRoomAdmins(null, roomId, anchorUid, orgId, null);
    }
}
