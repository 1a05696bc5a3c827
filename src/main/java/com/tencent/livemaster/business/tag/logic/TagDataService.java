/*
 * Declares the tag data requests (live, replay and video lists, head info, recommended tags and
 * user tag head) together with their result callbacks. Every request except requestRecommendTags
 * takes a RequestTag and a callback.
 */
package com.tencent.livemaster.business.tag.logic;

import com.tencent.ibg.voov.livecore.base.BaseListTimeStampParams;
import com.tencent.ibg.voov.livecore.base.PageKeyParams;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.base.TaggedCanceller;

import java.util.ArrayList;

/**
 * Extends TaggedCanceller, and all four int-returning requests plus the user tag head request take
 * a RequestTag.
 */
public interface TagDataService extends TaggedCanceller {

    //获取直播列表
    public interface TagLiveListCallback {
        /**
         * Success delivers the page entries, a hot count and the timestamp data for paging.
         */
        void onRequestTagLiveListSuccess(ArrayList<PageKeyParams> list, int hot, BaseListTimeStampParams timeStampParams);
        void onRequestTagLiveListFailure(String msg);
        void onRequestTagLiveListTimeout();
    }
    /**
     * Paging uses an operation code with a timestamp ID and timestamp; the result arrives through
     * exactly one of the three callback methods.
     */
    int requestTagLiveList(RequestTag requestTag, String tag, int operation,String timestampId, int timeStamp, TagLiveListCallback callback);


    //请求录播列表
    public interface TagReplayListCallback {
        /**
         * Unlike the live list, replay success also carries a result index.
         */
        void onRequestTagReplayListSuccess(ArrayList<PageKeyParams> items, int hotReplay, BaseListTimeStampParams timeStampParams, int resultIndex);
        void onRequestTagReplayListFailure(String msg);
        void onRequestTagReplayListTimeout();
    }
    int requestTagReplayList(RequestTag requestTag, String tag,  int operation, String timestampId, int timeStamp, TagReplayListCallback callback);


    //请求标签视频列表
    public interface TagVideoListCallback {
        /**
         * This callback has no failure method, only success and timeout.
         */
        void onVideoListSuccess(ArrayList<PageKeyParams> items, int hotNum, BaseListTimeStampParams timeStampParams);
        void onVideoListTimeout();
    }
    /**
     * Same paging arguments as the live and replay requests, here all declared final.
     */
    int requestTagVideoList(final RequestTag requestTag, final String tag,  final int operation, final String timestampId, final int timeStamp, final TagVideoListCallback callback);

    //请求标签顶部信息
    interface TagHeadInfoCallback {
        /**
         * Failure carries no message, unlike the live and replay list failures.
         */
        void onRequestTagHeadInfoSuccess(TagDetailHeadInfo tagDetailHeadInfo);

        void onRequestTagHeadInfoFail();
    }

    /**
     * Returns an int like the list requests, while the user tag head request returns nothing.
     */
    public int requestTagHeadInfo(final RequestTag requestTag, final String tag, final TagHeadInfoCallback callback);

    /**
     * Requests the recommended tags of a sort type; the list arrives as a TagLabelList event.
     */
    public void requestRecommendTags(int sortType);

    /**
     * Takes a RequestTag and callback like the others but returns void.
     */
    public void requestUserTagDetailHead(final RequestTag requestTag, final String tag,
                                         final UserTagDetailHeadCallback callback);

    /**
     * Success hands back a UserTagDetailInfo, not a TagDetailHeadInfo.
     */
    public interface UserTagDetailHeadCallback {
        void onRequestUserTagDetailHeadSuccess(UserTagDetailInfo tagDetailHeadInfo);

        void onRequestUserTagDetailHeadFailed();
    }


}
