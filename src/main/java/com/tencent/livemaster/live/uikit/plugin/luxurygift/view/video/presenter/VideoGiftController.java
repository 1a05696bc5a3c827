/*
 * Controls video gift playback and also receives the player's PlayCallback events, so one object
 * both drives the player and hears back from it.
 */
package com.tencent.livemaster.live.uikit.plugin.luxurygift.view.video.presenter;

import com.tencent.ibg.voov.livecore.live.model.RoomInfo;
import com.tencent.qgame.component.supergiftplayer.PlayCallback;

/**
 * 用于播放视频礼物的控制
 */

public interface VideoGiftController extends PlayCallback {

    void play(RoomInfo info);
    void pause();
    void release();
    void onVisibilityChanged(int visibility);
}
