/*
 * Lets callers start and hide web gifts and start and stop video gifts, each described by a
 * RoomInfo.
 */
package com.tencent.livemaster.live.uikit.plugin.luxurygift.view;

import com.tencent.ibg.voov.livecore.live.model.RoomInfo;

/**
 * 具备高级礼物播放能力的接口
 */

public interface LuxuryGiftPlayer {

    void playH5Gift(RoomInfo roomInfo);
    void hideH5Gift();
    void playVideoGift(RoomInfo roomInfo);
    void stopVideoGift();
}
