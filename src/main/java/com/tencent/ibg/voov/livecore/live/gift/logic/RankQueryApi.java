/*
 * Declares rank-list queries: a paged general rank query answered through RankQueryCallback, and
 * two weekly VIP rank queries for an anchor answered through RankListListener. Each returns an int
 * from its request.
 */
package com.tencent.ibg.voov.livecore.live.gift.logic;

import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.base.TaggedCanceller;
import com.tencent.ibg.voov.livecore.live.gift.tab.GiftRankItem;
import com.tencent.ibg.voov.livecore.live.room.b.callback.RankListListener;

import java.util.ArrayList;

public interface RankQueryApi extends TaggedCanceller {
    int queryRank(RequestTag tag, int type, int subType, int maskType, int operationType, int pageId,
                  RankQueryCallback callback);

    int queryVipWeekRank(RequestTag tag, long anchor, final RankListListener listener);

    int queryVipWeekRankAlt(RequestTag tag, long anchor, final RankListListener listener);

    /**
     * onSuccess carries the operation and page id as returned by the server, plus a flag that no
     * further pages exist; failure and timeout arrive separately.
     */
    interface RankQueryCallback {
        void onSuccess(int operation, boolean noMoreData, int pageId, ArrayList<GiftRankItem> items);

        void onFailure();

        void onTimeout();
    }
}
