package com.tencent.livemaster.business.live.game.chat;

import com.tencent.ibg.voov.livecore.base.RequestListener2;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.base.TaggedCanceller;
import com.tencent.ibg.voov.livecore.live.config.PushStreamConfig;

import java.util.ArrayList;

/**
 * 游戏直播
 *
 */
public interface GameLiveProvider extends TaggedCanceller {

    /**
     * 是否已连接游戏直播房间
     *
     */
    boolean isConnected();

    /**
     * 获取房间列表
     *
     */
    ArrayList<PushStreamConfig> getRoomList();

    /**
     * 获取当前房间
     *
     */
    PushStreamConfig getRoom();

    /**
     * 获取房间标题
     *
     */
    String getRoomTitle();

    /**
     * 请求房间列表
     */
    int requestRooms(RequestTag tag, double lat, double lng, RoomListCallback callback);

    /**
     *
     * 设置直播间配置
     */
    void setRoom(PushStreamConfig room);

    /**
     * 游戏房间回调
     */
    interface RoomListCallback extends RequestListener2 {
        /**
         * 房间数据回调
         * @param rooms
         */
        void onRoomsLoaded(ArrayList<PushStreamConfig> rooms);

    }

}
