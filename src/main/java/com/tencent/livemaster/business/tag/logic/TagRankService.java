/*
 * Declares the rank list and ranking activity requests, their callbacks and a per-rank-ID cache of
 * rank items that is cleared as a whole.
 */
package com.tencent.livemaster.business.tag.logic;

import com.tencent.ibg.voov.livecore.base.BaseListTimeStampParams;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.base.TaggedCanceller;

import java.util.ArrayList;

public interface TagRankService extends TaggedCanceller {
    void clearRankCache();

    /**
     * Cached rank items are looked up by rank ID. clearRankCache takes no rank ID.
     */
    ArrayList<TagRankListItemInfo> getCachedRankList(String rankId);

    /**
     * Paging uses a timestamp ID and timestamp, an operation code and a page ID; the result comes
     * through TagRankListCallback.
     */
    void requestTagRankList(String tag, String rankId, String timestampId, int timeStamp, int operation, int pageId, RequestTag requestTag, TagRankListCallback callback);

    void requestActivityList(String tag, RequestTag requestTag, TagActivityListCallback callback);

    public interface TagRankListCallback {
        /**
         * Success carries paging data (timestamp data, start index, next page) but no item list.
         */
        void onRequestTagRankListSuccess(BaseListTimeStampParams timeStampParams, int startIndex, int nextPage);

        void onRequestTagRankListFail();
    }

    interface TagActivityListCallback {
        /**
         * Unlike rank list success, this carries the activity list itself along with the request
         * start index.
         */
        void onRequestActivityListSuccess(ArrayList<TagRankActivityInfo> result, int requestStartIndex);

        void onRequestActivityListFail();
    }

}
