/*
 * Holds a single Packet in a public config field.
 */
package com.tencent.ibg.voov.livecore.qtx.channel;

import com.tencent.ibg.voov.livecore.qtx.Packet;

public class LiveCoreHolder
{
    public Packet config;
}
