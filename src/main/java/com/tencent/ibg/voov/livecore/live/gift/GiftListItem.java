package com.tencent.ibg.voov.livecore.live.gift;

/**
 * A gift entry of a list, as GiftInfo copies it: id, display order and type.
 */
public interface GiftListItem {
    long getGiftId();

    int getSortOrder();

    int getType();
}
