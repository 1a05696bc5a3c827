/*
 * Declares the listener that receives numeric live-event ids with a Bundle of parameters.
 */
package com.tencent.livemaster.business.live.game.chat;

import android.os.Bundle;

/**
 * 直播事件
 *
 */
public interface GameLiveEvents {
    /**
     * 游戏直播事件监听器
     *
     */
    interface GameLiveEventListener {
        void onGameLiveEvent(int evtId, Bundle param);
    }
}
