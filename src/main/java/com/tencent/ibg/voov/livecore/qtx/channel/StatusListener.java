/*
 * Listener told when something starts and when its integer state changes.
 */
package com.tencent.ibg.voov.livecore.qtx.channel;

public interface StatusListener
{
    void onStarted();

    void onStateChanged(final int state);
}
