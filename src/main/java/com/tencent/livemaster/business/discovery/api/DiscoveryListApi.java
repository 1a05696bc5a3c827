/*
 * Declares a cancellable API for fetching pages of discovery category lists, one for live entries
 * and one for replays. Each request method takes a request tag, the list type, title and params,
 * paging inputs (operation, itemId, itemTs) and a callback interface, and returns an int.
 */
package com.tencent.livemaster.business.discovery.api;

import com.tencent.ibg.voov.livecore.base.BaseListTimeStampParams;
import com.tencent.ibg.voov.livecore.base.PageKeyParams;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.base.TaggedCanceller;

import java.util.ArrayList;

public interface DiscoveryListApi extends TaggedCanceller {

    public interface LiveListCallback {
        void onRequestDiscoveryLiveListFailure(String errorInfo);

        /**
         * The list holds the page's items; operation and timeStampParams describe the page that
         * was delivered.
         */
        void onRequestDiscoveryLiveListSuccess(ArrayList<PageKeyParams> discoveryList, int operation,
                                                BaseListTimeStampParams timeStampParams);

        void onRequestDiscoveryLiveListTimeout();
    }

    /**
     * In DiscoveryListLoader, itemId and itemTs are sent only when operation is 1.
     */
    public int requestLiveList(final RequestTag tag, final String type, final String title, final String params, final int operation, final String itemId, final int itemTs, final LiveListCallback callback);

    public interface ReplayListCallback {
        void onRequestDiscoveryReplayListFailure(String errorInfo);

        /**
         * Same shape as the live success callback, plus an extra int hasMore.
         */
        void onRequestDiscoveryReplayListSuccess(ArrayList<PageKeyParams> repalyList, int operation,
                                                  BaseListTimeStampParams timeStampParams, int hasMore);

        void onRequestDiscoveryReplayListTimeout();
    }

    public int requestReplayList(final RequestTag tag, final String type, final String title, final String params, final int operation, final String itemId, final int itemTs, final ReplayListCallback callback);

}
