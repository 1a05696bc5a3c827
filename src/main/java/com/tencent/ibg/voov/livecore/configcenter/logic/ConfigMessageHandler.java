package com.tencent.ibg.voov.livecore.configcenter.logic;

import android.os.Handler;
import android.os.Looper;

/**
 * Main-thread handler that hands the config center's messages to its callback.
 */
public class ConfigMessageHandler extends Handler {

    public ConfigMessageHandler(Handler.Callback callback) {
        super(Looper.getMainLooper(), callback);
    }
}
