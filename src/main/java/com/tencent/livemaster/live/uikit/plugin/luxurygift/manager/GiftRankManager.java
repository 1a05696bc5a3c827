/*
 * Keeps the latest room item list received from the event bus and answers one-based rank lookups
 * against it. The shared instance registers its listener when built. release unregisters it and
 * clears the instance, so the next getInstance call builds and registers a new one.
 */
package com.tencent.livemaster.live.uikit.plugin.luxurygift.manager;

import com.tencent.ibg.voov.livecore.live.room.LiveRoomService;
import com.tencent.ibg.voov.livecore.live.room.member.MemberInfo;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;

import java.util.List;

/**
 * 礼物排行管理类
 */

public class GiftRankManager {

    /**
     * Replaced whole by each non-null RoomItemList event, and null until the first one arrives.
     */
    private List<MemberInfo> gifts;
    private static GiftRankManager instance = new GiftRankManager();
    private EventListener<LiveRoomService.RoomItemList> listener = new EventListener<LiveRoomService.RoomItemList>() {
        @Override
        public void onEvent(LiveRoomService.RoomItemList event) {
            if (event != null) {
                gifts = event.items;
            }
        }
    };

    public static GiftRankManager getInstance() {
        if (instance == null) {
            instance = new GiftRankManager();
        }
        return instance;
    }

    public GiftRankManager() {
        EventBus.getDefault().register(LiveRoomService.RoomItemList.class, listener);
    }

    /**
     * Scans in list order and returns the first matching index plus one, so a match at index 0
     * gives 1. It returns -1 when the list is missing, empty or has no match.
     */
    public int getRank(long uin) {
        if (gifts != null && gifts.size() > 0) {
            for (int i = 0; i < gifts.size(); i++) {
                MemberInfo member = gifts.get(i);
                if (member != null && member.getUin() == uin) {
                    return (i + 1);
                }
            }
        }
        return -1;
    }

    public void release() {
        EventBus.getDefault().unregister(LiveRoomService.RoomItemList.class, listener);
        instance = null;
    }

}
