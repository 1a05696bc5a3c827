/*
 * Declares the tag requests: a tag's type, head info and rank info, plus featured and latest
 * short-video lists. The featured and latest lists each come in two forms: a list form answered
 * through TagVideoListCallback and a page form answered through ShortVideoRequester.ListCallback.
 * Every method except requestTagType takes a RequestTag, and the interface extends
 * TaggedCanceller.
 */
package com.tencent.livemaster.business.shortvideo.tag.ops.request;

import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.base.TaggedCanceller;
import com.tencent.ibg.voov.livecore.shortvideo.manager.impl.request.ShortVideoRequester;
import com.tencent.livemaster.business.shortvideo.tag.ops.model.ShortVideoTagRankInfo;
import com.tencent.livemaster.business.tag.logic.TagDataService.TagHeadInfoCallback;
import com.tencent.livemaster.business.tag.logic.TagDataService.TagVideoListCallback;

public interface TagOpsApi extends TaggedCanceller {
    /**
     * In VideoTagManager, success also carries replies with non-zero server codes, mapped to an
     * empty or end rank status. Timeouts and transport errors arrive separately.
     */
    interface TagRankInfoCallback {
        void onRequestTagRankInfoSuccess(ShortVideoTagRankInfo rankInfo);

        void onRequestTagRankInfoTimeout();

        void onRequestTagRankInfoFailed(int errCode);
    }

    interface TagTypeCallback{
        void onTypeReceived(int type);
        void onTimeout();
        void onError(int errCode);
    }

    void requestTagType(String tag, TagTypeCallback callback);

    int requestTagHeadInfo(
            RequestTag requestTag,
            String tag, TagHeadInfoCallback callback
    );

    int requestTagRankInfo(RequestTag requestTag, String tag, TagRankInfoCallback callback);

    int requestFeaturedShortVideoList(
            RequestTag requestTag,
            String tag,
            int operation, String itemId,int itemTs,
            TagVideoListCallback callback
    );

    /**
     * pageId is put on the request only when operation is 1. Otherwise it is ignored.
     */
    void requestFeaturedShortVideoPage(
            RequestTag requestTag, String tag,
            int pageId,
            int operation, String itemId, int itemTs,
            ShortVideoRequester.ListCallback callback
    );

    int requestLatestShortVideoList(
            RequestTag requestTag,
            String tag,
            int operation, String itemId,int itemTs,
            TagVideoListCallback callback
    );

    void requestLatestShortVideoPage(RequestTag requestTag,  String tag, int operation, String itemId, int itemTs, ShortVideoRequester.ListCallback callback);
}
