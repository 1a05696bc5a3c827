/*
 * Declares the contract for fetching short-video page data: a home page of mixed sections, and
 * paged lists of newest or recommended videos. Each result arrives asynchronously through one of
 * two callback interfaces, requests can be cancelled by tag through TaggedCanceller, and the
 * recommendation session id is exposed.
 */
package com.tencent.livemaster.business.home.tabs.shortvideopage.data;

import com.tencent.ibg.voov.livecore.base.BaseListTimeStampParams;
import com.tencent.ibg.voov.livecore.base.PageKeyParams;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.base.TaggedCanceller;
import com.tencent.livemaster.business.home.model.VOOVShortVideoEntranceInfo;

import java.util.ArrayList;

public interface ShortVideoDataSource extends TaggedCanceller {
    void loadHomePage(RequestTag requestTag, int operation, String itemId, int itemTs, HomeListCallback listener);

    /**
     * In the repository implementation, an operation of 1 sends itemId and itemTs as the last-page
     * cursor, and the returned int is the result of the underlying request call.
     */
    int loadNewestList(RequestTag requestTag, String size, int operation, String itemId, int itemTs, int num, ShortVideoListCallback listener);

    int loadRecommendList(RequestTag requestTag, String size, int operation, String itemId, int itemTs, int num, ShortVideoListCallback listener);

    int loadRecommendListFrom(RequestTag requestTag, int operation, String itemId, int itemTs, int num, ShortVideoListCallback listener);

    String getSessionId();

    interface ShortVideoListCallback {
        void onSuccess(ArrayList<VOOVShortVideoEntranceInfo> entranceInfoList, int operation, BaseListTimeStampParams timeStampParams);

        void onFailure(String errMsg, int operation);

        void onError(int operation);
    }

    interface HomeListCallback {
            void onLoaded(ArrayList<PageKeyParams> dataList, int operation, BaseListTimeStampParams timeStampParams);

            void onError(String errMsg);

            void onFinished();
    }
}
