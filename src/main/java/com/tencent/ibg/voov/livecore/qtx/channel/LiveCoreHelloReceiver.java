/*
 * Handles the ACTION_QTX_HELLO broadcast by asking the channel manager to greet or reconnect, then
 * flushing the accumulated command-state counts to analytics.
 */
package com.tencent.ibg.voov.livecore.qtx.channel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class LiveCoreHelloReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(final Context context, final Intent intent) {
        final String action = intent.getAction();
        if ("ACTION_QTX_HELLO".equals(action)) {
            ChannelManager.getInstance().helloOrReconnect();
            CommandStateCounter.getInstance().flush();
        }
    }
}
