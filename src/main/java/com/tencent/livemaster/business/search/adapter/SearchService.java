/*
 * Contract for the search backend. Each SearchRequest-based method takes a callback that gets the
 * same request back with its result, which lets SearchResultHandler match responses to the latest
 * submit. The keyword-based variants with filters or sort order report straight to a
 * SearchInfoListener. Every call carries a RequestTag, so cancelByTag, inherited from
 * TaggedCanceller, can drop calls as a group.
 */
package com.tencent.livemaster.business.search.adapter;

import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.base.TaggedCanceller;
import com.tencent.livemaster.business.search.model.BaseSearchRspParam;
import com.tencent.livemaster.business.search.model.SearchItem;

import java.util.List;

public interface SearchService extends TaggedCanceller {
    int searchAll(RequestTag requestTag, SearchRequest request, SearchAllCallback callback);//全部tab请求

    int loadMoreInfo(RequestTag requestTag, SearchRequest request, SearchInfoCallback callback);//加载更多

    int refreshInfo(RequestTag requestTag, SearchRequest request, SearchInfoCallback callback);//下拉刷新

    int searchInfo(RequestTag requestTag, SearchRequest request, SearchInfoCallback callback);//子tab请求

    int retryInfo(RequestTag requestTag, SearchRequest request, SearchInfoCallback callback);//重试

    int searchInfoSilently(RequestTag requestTag, SearchRequest request, SearchInfoCallback callback);//静默刷新

    int prefetchInfo(RequestTag requestTag, SearchRequest request, SearchInfoCallback callback);


    /**
     * Implemented by SearchResultHandler for type 0 requests; each method receives the originating
     * request so the receiver can compare keys.
     */
    interface SearchAllCallback {
        void onAllRequestSucceeded(List<SearchItem> items, SearchRequest request);

        void onAllRequestFailed(SearchRequest request);

        void onOperateFailed(String reason, SearchRequest request);
    }

    /**
     * Used for types 1 to 6; onOperateFailed carries a reason string, unlike the plain failure
     * callback.
     */
    interface SearchInfoCallback {
        void onInfoRequestSucceeded(List<SearchItem> items, int total, BaseSearchRspParam searchRspParam, SearchRequest request);

        void onInfoRequestFailed(SearchRequest request);

        void onOperateFailed(String reason, SearchRequest request);
    }

    /**
     * These variants take no SearchRequest, so they bypass SearchResultHandler's key matching and
     * the debouncer.
     */
    int searchInfoWithFilter(RequestTag requestTag, String keyword, int type, int count, String filters, SearchInfoListener listener);

    int refreshInfoWithFilter(RequestTag requestTag, String keyword, int type, int count, String filters, SearchInfoListener listener);

    int loadMoreInfoWithFilter(RequestTag requestTag, String keyword, int type, int count, String filters, SearchInfoListener listener);//加载更多

    int retryInfoWithFilter(RequestTag requestTag, String keyword, int type, int count, String filters, SearchInfoListener listener);

    int searchInfoSilentlyWithFilter(RequestTag requestTag, String keyword, int type, int count, String filters, SearchInfoListener listener);

    int searchInfoWithSort(RequestTag requestTag, String keyword, int opType, String extra, int orderType, SearchInfoListener listener);


    /**
     * Listener stored on a SearchRequest; SearchResultHandler calls it only for responses whose
     * key matches the latest request.
     */
    public interface SearchInfoListener {
        void onSearchInfoSuccess(List<SearchItem> items, int total, BaseSearchRspParam searchRspParam);

        void onSearchInfoFailure();

        void onOperateFailure(String reason);
    }

    /**
     * Counterpart of SearchInfoListener for the all tab, without the total count or the response
     * parameters.
     */
    public interface SearchAllListener {
        void onSearchAllSuccess(List<SearchItem> items);

        void onSearchAllFailure();

        void onOperateFailure(String reason);
    }

}
