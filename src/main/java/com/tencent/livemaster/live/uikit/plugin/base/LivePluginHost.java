/*
 * Supplies plugins with their page's live type, hosting activity and liveness.
 */
package com.tencent.livemaster.live.uikit.plugin.base;

import android.support.v4.app.FragmentActivity;

public interface LivePluginHost
{
    LiveType getLiveType();
    FragmentActivity getHostContext();
    boolean isAlive();
}
