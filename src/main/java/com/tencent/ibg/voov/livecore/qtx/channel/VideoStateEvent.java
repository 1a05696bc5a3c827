/*
 * Carries one room video-state broadcast to EventBus subscribers;
 * ProxyChannel.onBroadcastVideoState fills it, with roomId unsigned and superviseType 0 when
 * absent.
 */
package com.tencent.ibg.voov.livecore.qtx.channel;

/**
 * 房间状态广播事件
 */
public class VideoStateEvent {
    public int videoState;
    public long roomId;
    public int superviseType;
    public String superviseDesc;

    @Override
    public String toString() {
        return "VideoStateEvent{" +
                "videoState=" + videoState +
                ", subRoomId=" + roomId +
                ", superviseType=" + superviseType +
                ", superviseDesc='" + superviseDesc + '\'' +
                '}';
    }
}
