/*
 * Holds ActionCallback, a no-argument hook called when an action completes.
 */
package com.tencent.livemaster.business.live.game.chat;

public interface GameLiveCallbacks {

    interface ActionCallback{
        void onComplete();
    }

}
