/*
 * Android Service with no behaviour of its own; onBind returns null, so clients cannot bind to it.
 */
package com.tencent.liteav.txcvodplayer.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

public class MediaPlayerService extends Service {

    public MediaPlayerService() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
