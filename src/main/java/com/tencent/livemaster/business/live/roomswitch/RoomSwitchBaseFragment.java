/*
 * Defines the contract every page in the room switcher implements: expose a cover image and a
 * horizontally slid container, react to frame clicks, switch to a new room in place and leave a
 * room.
 */
package com.tencent.livemaster.business.live.roomswitch;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tencent.livemaster.business.base.BaseAppFragment;

public abstract class RoomSwitchBaseFragment extends BaseAppFragment {

    public abstract ImageView getCoverImageView();

    public abstract ViewGroup getSlideContainer();

    public abstract void onFrameClick();

    public abstract void onSwitchRoom(String roomId, long anchorId, Bundle extras, RoomSwitchInfo roomSwitchInfo);

    public boolean isActivityAlive() {
        return getRoomSwitchActivity() != null && getRoomSwitchActivity().isAlive();
    }


    /**
     * Returns the host only when it is a RoomSwitchActivity, otherwise null.
     */
    public RoomSwitchActivity getRoomSwitchActivity() {
        return getActivity() != null && getActivity() instanceof RoomSwitchActivity ? (RoomSwitchActivity) getActivity() : null;
    }

    public abstract void onLeaveRoom(String roomId);
}
