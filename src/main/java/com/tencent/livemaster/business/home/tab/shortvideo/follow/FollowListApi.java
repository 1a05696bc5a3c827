/*
 * Defines the asynchronous contract for paging through a user's followed short videos and followed
 * replays. Both fetches take the same request tag, uin, paging flag, last item id and timestamp,
 * and each reports through its own callback type, whose success carries the built items plus the
 * next paging state.
 */
package com.tencent.livemaster.business.home.tab.shortvideo.follow;

import com.tencent.ibg.voov.livecore.base.BaseListTimeStampParams;
import com.tencent.ibg.voov.livecore.base.PageKeyParams;
import com.tencent.ibg.voov.livecore.base.RequestTag;

import java.util.ArrayList;

public interface FollowListApi {

    /**
     * In FollowListRequester a flag of 1 sends cuid and itemTs as the last-page cursor, and any
     * other flag sends no cursor; the int returned is whatever the implementation's send call
     * returns.
     */
    int fetchFollowShortVideoList(RequestTag requestTag,
                                  int uin,
                                  String plat,
                                  int flag,
                                  String cuid,
                                  int itemTs,
                                  ShortVideoListCallback callback);

    int fetchFollowReplayList(RequestTag requestTag,
                              int uin,
                              String plat,
                              int flag,
                              String cuid,
                              int itemTs,
                              ReplayListCallback callback);

    public interface ShortVideoListCallback {
        void onSuccess(ArrayList<PageKeyParams> list,
                       int operation,
                       BaseListTimeStampParams pageParams,
                       int position,
                       String itemId);

        /**
         * FollowListRequester calls this form with an empty string on a network error, an
         * unreadable reply or a non-zero return code, and calls the no-argument form on timeout.
         */
        void onFailure(String errorMessage);

        void onFailure();
    }

    public interface ReplayListCallback {
        void onSuccess(ArrayList<PageKeyParams> list,
                       int operation,
                       BaseListTimeStampParams pageParams,
                       int position,
                       String itemId);

        void onFailure(String errorMessage);

        void onFailure();
    }

}
