package com.tencent.livemaster.business.home.tabs.follow;

import com.tencent.ibg.voov.livecore.base.BaseListTimeStampParams;
import com.tencent.ibg.voov.livecore.base.PageKeyParams;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.base.TaggedCanceller;

import java.util.ArrayList;

/**
 * Follow-tab data source covering live anchors, the mixed short-video/replay list, the follow
 * page's short video and replay lists and the refresh decision. It extends TaggedCanceller, so
 * in-flight requests can be dropped by their RequestTag.
 */
public interface FollowListApi extends TaggedCanceller, com.tencent.livemaster.business.home.tab.shortvideo.follow.FollowListApi {

    interface LiveListCallback {
        void onRequestFollowLiveListSuccess(ArrayList<PageKeyParams> result, int operation, BaseListTimeStampParams timeStampParams);

        void onRequestFollowLiveListFailure(String err);

        void onRequestFollowLiveListTimeout();
    }

    interface MixVideoCallback {
        void onMixVideoListSuccess(ArrayList<PageKeyParams> result, int operation, BaseListTimeStampParams timeStampParams, int position, String pageToken);

        void onMixVideoListTimeout();

        void onMixVideoListFailure(String err);
    }

    /**
     * pageToken is sent unchanged; the success callback hands back the token from the response for
     * the next page.
     */
    int requestMixVideoList(RequestTag requestTag, int account, String pageToken, int operation, String itemId, int itemTs, MixVideoCallback callback);

    boolean shouldRefresh();

    int requestFollowLiveList(RequestTag requestTag, int itemUin, int operation, String itemId, int itemTs, LiveListCallback callback);

    int requestFollowLiveListCompact(RequestTag requestTag, int itemUin, int operation, String itemId, int itemTs, LiveListCallback callback);

    boolean hasUnreadMessages();
}
