package com.tencent.livemaster.business.tag.logic;

import com.tencent.ibg.voov.livecore.base.BaseListTimeStampParams;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.base.TaggedCanceller;

import java.util.ArrayList;

public interface TagRankService extends TaggedCanceller {
    void clearRankCache();

    /**
     * Cached rank items are looked up by tag ID. clearRankCache takes no tag ID.
     */
    ArrayList<TagRankListItemInfo> getCachedRankList(String tagID);

    void requestTagRankList(String tagID, String rankType, String rankID, int requestLatest, int nextPage, int requestCount, RequestTag builder, TagRankListCallback callback);

    void requestActivityList(String tagID, RequestTag builder, TagActivityListCallback callback);

    public interface TagRankListCallback {
        /**
         * Success passes no items; the only list accessor in this interface is getCachedRankList.
         */
        void onRequestTagRankListSuccess(BaseListTimeStampParams timeStampParams, int startIndex, int nextPage);

        void onRequestTagRankListFail();
    }

    interface TagActivityListCallback {
        void onRequestActivityListSuccess(ArrayList<TagRankActivityInfo> result, int requestStartIndex);

        void onRequestActivityListFail();
    }

}
