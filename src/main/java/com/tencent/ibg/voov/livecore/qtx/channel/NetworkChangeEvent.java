/*
 * Event carrying the old and new network type; LiveCoreService posts -1 for none, 0 for mobile and
 * 1 for Wi-Fi.
 */
package com.tencent.ibg.voov.livecore.qtx.channel;

public class NetworkChangeEvent
{
    public int previousType;
    public int currentType;

    public NetworkChangeEvent(final int previousType, final int currentType) {
        this.previousType = previousType;
        this.currentType = currentType;
    }
}
