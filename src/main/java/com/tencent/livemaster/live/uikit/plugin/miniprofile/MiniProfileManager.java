/*
 * Process-wide publisher that wraps a MiniProfileInfo in a MiniProfileEvent and posts it on the
 * shared EventBus for any registered listener.
 */
package com.tencent.livemaster.live.uikit.plugin.miniprofile;

import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;

public class MiniProfileManager {

    public static MiniProfileManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void publish(MiniProfileInfo miniProfileInfo) {
        MiniProfileInfo.MiniProfileEvent event = new MiniProfileInfo.MiniProfileEvent();
        event.info = miniProfileInfo;
        EventBus.getInstance().post(event);
    }

    /**
     * The holder class loads when getInstance first reads it, so the single manager is created
     * lazily and only once.
     */
    private static class InstanceHolder {
        private static final MiniProfileManager INSTANCE = new MiniProfileManager();
    }
}
