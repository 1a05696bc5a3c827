/*
 * Forwards screen-on, screen-off and user-present broadcasts to a single replaceable listener and
 * ignores every other action. While no listener is set, these broadcasts are dropped, not queued.
 */
package com.tencent.livemaster.kernel.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 监控系统块屏相关的广播接收器
 */

public class ScreenMonitorReceiver extends BroadcastReceiver {

    public interface ScreenStateListener {
        public void onScreenOn();
        public void onScreenOff();
        public void onUserPresent();
    }

    /**
     * Holds one listener at a time; setListener replaces it, and setting null turns forwarding
     * off.
     */
    private ScreenStateListener listener;

    public void setListener(ScreenStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (null != listener) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                listener.onScreenOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                listener.onScreenOff();
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                listener.onUserPresent();
            }
        }
    }
}
