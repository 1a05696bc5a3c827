/*
 * Callback that accepts or rejects a Packet by returning a boolean.
 */
package com.tencent.ibg.voov.livecore.qtx.channel;

import com.tencent.ibg.voov.livecore.qtx.Packet;

public interface ServerInfoFilter
{
    boolean filter(final Packet packet);
}
