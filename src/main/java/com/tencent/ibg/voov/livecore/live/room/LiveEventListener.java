/*
 * Receives LiveRoomPlayer's numeric live event ids with an optional Bundle of extra data.
 */
package com.tencent.ibg.voov.livecore.live.room;

import android.os.Bundle;

public interface LiveEventListener {
    void onLiveEvent(int eventId, Bundle params);
}
