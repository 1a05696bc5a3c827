/*
 * Receives the ScheduleInfo of a gift entry as it is added or removed.
 */
package com.tencent.ibg.voov.livecore.live.gift.logic;

import com.tencent.ibg.voov.livecore.live.model.ScheduleInfo;

public interface GiftEventListener {
    void onGiftRemoved(ScheduleInfo info);

    void onGiftAdded(ScheduleInfo info);
}
