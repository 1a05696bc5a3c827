/*
 * Token refresh callback; ChannelManager reconnects the channel on success and ignores failure.
 */
package com.tencent.ibg.voov.livecore.protocol;

import com.tencent.ibg.voov.livecore.qtx.NetAddress;

import java.util.ArrayList;

public interface SessionCallback {
    void onSessionRefreshed(TokenSession session, ArrayList<NetAddress> list);

    void onRefreshFailed(int error);
}
