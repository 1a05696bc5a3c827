/*
 * Null-safe liveness check: false for a null host, otherwise host.isAlive().
 */
package com.tencent.livemaster.live.uikit.plugin.base;

public class LivePluginUtils
{
    public static boolean isHostAlive(LivePluginHost host)
    {
        return host != null && host.isAlive();
    }
}
