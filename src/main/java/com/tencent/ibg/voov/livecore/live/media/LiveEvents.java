/*
 * Groups three small nested types: a holder for one LiveConfig, an empty class, and a listener for
 * event codes with Bundle data.
 */
package com.tencent.ibg.voov.livecore.live.media;

import android.os.Bundle;

import com.tencent.ibg.voov.livecore.live.config.LiveConfig;

public interface LiveEvents {
    public class PushConfigHolder {
        public LiveConfig config;
    }

    public class EmptyMarker {}

    public interface LiveEventListener {
        void onLiveEvent(int eventCode, Bundle eventData);
    }
}
