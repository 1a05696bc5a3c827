/*
 * Minimal contract shared by gift resource models: an id and a numeric type.
 */
package com.tencent.ibg.voov.livecore.live.gift;

public interface GiftSource {

    long getGiftId();
    long getGiftType();
}
