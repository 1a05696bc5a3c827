/*
 * Contract for backpack gifts: query a room's backpack into a listener, read the cached goods,
 * send a gift as one step of a combo, and report a combo's end. Pending requests can be cancelled
 * by tag. Send results carry comboSeq back so the caller can match each outcome to its combo step.
 */
package com.tencent.livemaster.business.live.plugin.gift.backpack;

import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.base.TaggedCanceller;

import java.util.List;

public interface BackpackGiftService extends TaggedCanceller {
    void queryBackpack(String tag, BackpackQueryListener queryListener,long roomId);

    List<BackpackGoods> getGoodsByRoom(int subRoomId);

    int sendGift(RequestTag tag, long receiverUin, long roomId, long subRoomId, long presentId, long presentNum, int comboSeq, int comboCount, GiftSendListener listener);
    void reportGiftOver(long receiverUin, long roomId, long subRoomId, long presentId, long presentNum, int comboSeq, int comboCount);


    interface BackpackQueryListener {
        /**
         * BackpackGiftManager calls this when a query times out, instead of delivering data or an
         * error.
         */
        void onQueryFinished();
        void onQuerySucceeded(List<BackpackGoods> list);
        void onQueryError(int errorCode);
    }

    interface GiftSendListener {
        void onGiftError(int errCode, int comboSeq);
        void onGiftTransportError(int errCode, int reqId, int comboSeq);
        void onGiftSent(long presentId, long presentNum, int reqId, int comboSeq);
    }
}
