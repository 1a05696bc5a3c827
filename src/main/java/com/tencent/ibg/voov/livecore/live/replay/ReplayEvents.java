/*
 * Callback contract delivering replay event codes with an optional Bundle payload.
 */
package com.tencent.ibg.voov.livecore.live.replay;

import android.os.Bundle;

public interface ReplayEvents {
    interface ReplayEventListener {
        void onReplayEvent(int eventCode, Bundle bundle);
    }
}
