/*
 * Handler subclass whose overrides only call super, so it acts as a plain Handler on its creating
 * thread's Looper.
 */
package com.tencent.livemaster.business.shortvideo.music.ui.widget;

import android.os.Handler;
import android.os.Message;

public class PlayerHandler extends Handler {
    @Override
    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        return super.sendMessageAtTime(msg, uptimeMillis);
    }

    @Override
    public void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);
    }
}
