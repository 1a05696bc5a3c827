/*
 * Opens a replay room through RoomSwitchNavigator, building a RoomSwitchInfo of room type 1 from
 * "video_id", "anchor_uin" and the background URL.
 */
package com.tencent.livemaster.business.action;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.ibg.tcbusiness.action.ActionCallback;
import com.tencent.livemaster.business.live.roomswitch.RoomSwitchInfo;
import com.tencent.livemaster.business.live.roomswitch.RoomSwitchNavigator;

public class LiveReplayAction extends BaseAction {
    @Override
    public boolean perform(String action, Object params, Context context, ActionCallback callback) {
        String roomId = "";
        RoomSwitchInfo roomSwitchInfo = new RoomSwitchInfo("");
        roomSwitchInfo.setRoomType(1);
        try {
            roomId = getString(params, "video_id");
            roomSwitchInfo.setRoomId(roomId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        try {
            // A missing or non-numeric anchor_uin skips setAnchorId, and the room can still open
            // without an anchor id.
            roomSwitchInfo.setAnchorId(Long.parseLong(getString(params, "anchor_uin")));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        roomSwitchInfo.setCoverUrl(getBgUrl(params));
        // Navigation happens only when video_id is non-empty, but the method returns true either
        // way.
        if (!TextUtils.isEmpty(roomId)) {
            RoomSwitchNavigator.open(context, roomSwitchInfo, false);
        }
        return true;
    }
}
