/*
 * Receives each address's connect result from SpeedConnector, with the time the driver reports on
 * success, then one final split into succeeded and failed addresses.
 */
package com.tencent.ibg.voov.livecore.qtx.channel;

import com.tencent.ibg.voov.livecore.qtx.NetAddress;

import java.util.ArrayList;

public interface SpeedConnectCallback
{
    void onConnectSuccess(final NetAddress address, final int time);

    void onConnectFailed(final NetAddress address);

    void onFinished(final ArrayList<NetAddress> succeeded, final ArrayList<NetAddress> failed);
}
