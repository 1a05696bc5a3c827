/*
 * Opens a mini profile dialog whenever a MiniProfileEvent is posted while the plugin is
 * registered. The constructor fixes the room values that each dialog receives, and register and
 * unregister add and remove the event subscription. Each accepted event builds a new dialog from
 * the event's info plus the stored values and shows it through the stored FragmentManager.
 */
package com.tencent.livemaster.business.live.plugin.miniprofile;

import android.support.v4.app.FragmentManager;

import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.livemaster.business.profile.ui.MiniProfileDialog;
import com.tencent.livemaster.live.uikit.plugin.miniprofile.MiniProfileInfo;

public class MiniProfilePlugin {
    private long userUin;
    private long roomId;
    private long anchorUin;
    private FragmentManager fragmentManager;
    private boolean isAnchor;
    private boolean isLive;
    private boolean isFollowed;

    private EventListener<MiniProfileInfo.MiniProfileEvent> profileSubscriber = new EventListener<MiniProfileInfo.MiniProfileEvent>() {
        @Override
        public void onEvent(MiniProfileInfo.MiniProfileEvent miniProfileEvent) {
            // Events are dropped while the anchor uin is 0, or when the event's user uin is 0.
            if(anchorUin == 0 || miniProfileEvent.info.getUin() == 0){
                return;
            }
            MiniProfileDialog dialog = MiniProfileDialog.newInstance(
                    miniProfileEvent.info, userUin, roomId, anchorUin, isAnchor, isLive, isFollowed);
            // Every accepted event shows a new dialog under the same fragment tag.
            dialog.show(fragmentManager, "mini_user_info_dialog");
        }
    };

    public MiniProfilePlugin(long userUin,
                             long roomId,
                             long anchorUin,
                             boolean isAnchor,
                             boolean isLive,
                             FragmentManager fragmentManager) {
        this.userUin = userUin;
        this.roomId = roomId;
        this.anchorUin = anchorUin;
        this.isAnchor = isAnchor;
        this.fragmentManager = fragmentManager;
        this.isLive = isLive;
    }

    public void register() {
        EventBus.getInstance().register(MiniProfileInfo.MiniProfileEvent.class, profileSubscriber);
    }

    public void unregister() {
        EventBus.getInstance().unregister(MiniProfileInfo.MiniProfileEvent.class, profileSubscriber);
    }
}
