/*
 * Declares the gift operations offered to a live room: querying the balance, loading gift tabs or
 * gifts by type, and sending gifts in several forms. Query results come back through
 * GiftListCallback or SendCallback, while the send variants return a boolean and report later
 * changes through a GiftEventListener. It extends TaggedCanceller, and several methods take a
 * RequestTag alongside their request arguments.
 */
package com.tencent.ibg.voov.livecore.live.gift.logic;

import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.base.TaggedCanceller;
import com.tencent.ibg.voov.livecore.live.gift.GiftInfo;
import com.tencent.ibg.voov.livecore.live.gift.tab.GiftTab;

import java.util.List;

public interface GiftManager2 extends TaggedCanceller {

    interface GiftListCallback {
        void onSuccess(List<GiftTab> giftTabs);

        void onFailure();
    }

    /**
     * Reports only success or failure, with no payload; in this interface it is taken by
     * queryPersonGiftList and queryGiftsByType, not by any send method.
     */
    interface SendCallback {

        void onSuccess();

        void onFailure();
    }

    boolean queryBalance();

    @Deprecated
    List<GiftInfo> getGiftsByName(String type);

    List<GiftInfo> getGifts(int type);

    int getBalance();

    void queryGiftList(RequestTag tag, long contentId, long anchorId, GiftListCallback callback);

    void refresh();

    void sendGift(long anchorUin, long contentId, long thirdUniSubId, int loveType, int loveNum);

    @Deprecated
    List<GiftTab> getGiftItems();

    void queryPersonGiftList(RequestTag tag, SendCallback callback, long anchorU, long vendorId);

    /**
     * types is a varargs parameter, so callers may pass one type, several, or none at all.
     */
    void queryGiftsByType(RequestTag tag, SendCallback callback, long contentId, long anchorId, int... types);

    /**
     * Tells the server that a gift combo is over. The sendGift* variants return booleans rather than calling
     * SendCallback.
     */
    boolean sendComboGiftOver(long vendorId, long contentId, long thirdUniId, long giftId, long comboSeq, long comboCount);

    boolean sendGiftWithOptions(RequestTag tag, long vendorId, long contentId, long thirdSubChannelId, long giftId, int type,
                                int num, int options, GiftEventListener listener);

    boolean sendGiftWithListener(RequestTag tag, long vendorId, long contentId, long thirdSubChannelId, long giftId,
                                 GiftEventListener listener);

    boolean sendNamedGift(RequestTag tag, long vendorId, long contentId, long thirdSubChannelId, long giftId, String message,
                          int contentVendorId, GiftEventListener listener);
}
